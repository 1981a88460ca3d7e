/*
 * Describes one backend call: its module, HTTP method, path template, optional permission, input
 * fields and optional file name and MIME type.
 */
package com.dravidor.app.fixi

data class ParityOperation(
    val id: String,
    val module: ParityModule,
    val title: String,
    val description: String,
    val method: ParityHttpMethod,
    val path: String,
    val permission: String? = null,
    val fields: List<ParityFieldSpec> = emptyList(),
    val idempotent: Boolean = false,
    val destructive: Boolean = false,
    val fileName: String? = null,
    val mimeType: String? = null,
    val requiresHeadOffice: Boolean = false,
    val externalKind: ParityExternalKind = ParityExternalKind.NONE,
)

/*
 * Describes one input field: its key and label, the ParityFieldTarget it goes to, its kind, its
 * options and its default.
 */
package com.dravidor.app.fixi

data class ParityFieldSpec(
    val key: String,
    val label: String,
    val target: ParityFieldTarget,
    val kind: ParityFieldKind = ParityFieldKind.TEXT,
    val required: Boolean = false,
    val options: List<String> = emptyList(),
    val defaultValue: String = "",
    val hint: String? = null,
    val sourceKey: String? = null,
)

/*
 * Returns the first brace placeholder still left in a path, or null.
 */
package com.dravidor.app.fixi

/**
 * For "/orders/{id}/items" this returns "{id}"; a lone "{" with no closing brace is not matched.
 */
internal fun findUnresolvedParityPathParameter(path: String): String? =
    Regex("""\{[^}]+\}""").find(path)?.value

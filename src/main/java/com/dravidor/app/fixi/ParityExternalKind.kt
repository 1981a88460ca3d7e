/*
 * Says whether an operation hands the user to an outside flow (such as a code sent elsewhere)
 * instead of running as a plain request; catalog entries default to NONE.
 */
package com.dravidor.app.fixi

enum class ParityExternalKind {
    NONE,
}

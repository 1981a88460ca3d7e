/*
 * Lists the brand choices, each with a display label, and provides a preference lookup that
 * returns PETROLEUM for any input.
 */
package com.dravidor.app.core.designsystem

enum class FixiBrand(
    val label: String,
) {
    PETROLEUM(label = "FIXI oficial"),
    VERMILION(label = "FIXI oficial"),
    COPPER(label = "FIXI oficial"),
    ;

    companion object {
        fun fromPreference(value: String?): FixiBrand = PETROLEUM
    }
}

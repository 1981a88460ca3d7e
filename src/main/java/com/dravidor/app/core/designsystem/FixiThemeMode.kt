/*
 * Lists the theme modes with Spanish display labels and restores a mode from its stored name.
 */
package com.dravidor.app.core.designsystem

enum class FixiThemeMode(
    val label: String,
) {
    SYSTEM(label = "Seguir sistema"),
    LIGHT(label = "Claro"),
    DARK(label = "Oscuro"),
    ;

    companion object {
        /**
         * Compares against the exact enum name, so "DARK" gives DARK, while null, "dark" or any
         * unknown text falls back to SYSTEM.
         */
        fun fromPreference(value: String?): FixiThemeMode =
            entries.firstOrNull { it.name == value } ?: SYSTEM
    }
}

/*
 * Reports, notifications, settings and the More section.
 */
package com.dravidor.app.fixi

import androidx.compose.runtime.Composable

@Composable
internal fun ReportsScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state) { }
}

@Composable
internal fun NotificationsScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state) { }
}

@Composable
internal fun SettingsScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state) { }
}

@Composable
internal fun MoreScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state) { }
}

/*
 * Reports (period chips, revenue, quote statistics, repair times), notifications (retry and
 * cancel per entry), settings (the shop's settings, its shops to switch to, appearance and
 * logout) and the More section, whose cards open the reports, the cash register, purchasing, the
 * point of sale and the operations hub.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dravidor.app.core.designsystem.FixiBrand
import com.dravidor.app.core.designsystem.FixiThemeMode
import com.dravidor.app.core.designsystem.LocalFixiAppearanceController
import mx.teldevik.fixi.ui.profile.LogoutItem

@Composable
internal fun ReportsScreen(state: FixiUiState, model: FixiViewModel) {
    // The test tag lets UI tests find this list. Each report below is added only when its value is
    // non-null.
    WorkshopList(state, Modifier.testTag("reports")) {
        item { MoreScreenPeriodChips(state, model) }
        // The error line sits under the period chips and above whatever reports did load, so a
        // failure shows alongside older results.
        state.reportsError?.let { item { MoreScreenWorkshopError(it) } }
        state.revenueReport?.let { report ->
            item { MoreScreenRevenueTitle(report) }
            // One line per currency in the report's totals, ahead of the detailed rows.
            items(report.totalsByCurrency) { MoreScreenRevenueTotal(it) }
            // The key lambda builds a string such as "period|currency|method" for each row.
            // Lazy-list keys must be unique, so no two rows may share all three values.
            items(
                report.rows.size,
                MoreScreenKeyLookup({ row -> (row as RevenueRow).let { "${it.period}|${it.currency}|${it.method}" } }, report.rows),
            ) { MoreScreenRevenueRowItem(report.rows)(this, it) }
        }
        state.quoteStatsReport?.let { report ->
            item { MoreScreenQuotesTotal(report) }
            // The four quote counts are joined on one line, for example "Aprobadas 3 · Rechazadas
            // 1 · Pendientes 2 · Vencidas 0".
            item { Text("Aprobadas ${report.approved} · Rechazadas ${report.rejected} · Pendientes ${report.pending} · Vencidas ${report.expired}") }
        }
        state.repairTimesReport?.let { report ->
            item { MoreScreenRepairAnalyzed(report) }
            // Each average and the bottleneck is optional, and a null one is left out rather than
            // shown as zero.
            report.averageHoursToReady?.let { item { MoreScreenAverageToRepair(it) } }
            report.averageHoursToDelivery?.let { item { MoreScreenAverageToDelivery(it) } }
            report.bottleneck?.let { item { MoreScreenBottleneck(it) } }
        }
    }
}

@Composable
internal fun NotificationsScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state, Modifier.testTag("notifications")) {
        // The error stays above the entries, so entries that did load still show under it.
        state.notificationsError?.let { message -> item { NotificationsErrorMessageItem(message)(this) } }
        // Shown only when not busy, so an empty list that is still loading does not claim there
        // are no notifications.
        if (state.notifications.isEmpty() && !state.busy) item { Text("No hay notificaciones.") }
        // Keyed by id, so Compose keeps each card's state with its notification when entries are
        // added, removed or reordered.
        items(state.notifications, key = { it.id }) { notification ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(notification.title, style = MaterialTheme.typography.titleSmall)
                    Text(notification.body, style = MaterialTheme.typography.bodySmall)
                    // The last error is appended only when present, for example "… · intentos 3 ·
                    // timeout".
                    Text(
                        "${notification.channel} · ${notification.recipient} · ${notification.status} · intentos ${notification.attemptCount}" +
                            notification.lastError?.let { " · $it" }.orEmpty(),
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Both actions are disabled while any request runs, so a retry and a
                        // cancel cannot overlap.
                        OutlinedButton(onClick = NotificationRetryAction(model, notification), enabled = !state.busy) { Text("Reintentar") }
                        OutlinedButton(onClick = NotificationCancelAction(model, notification), enabled = !state.busy) { Text("Cancelar") }
                    }
                }
            }
        }
    }
}

@Composable
internal fun SettingsScreen(state: FixiUiState, model: FixiViewModel) {
    // Without an account the screen renders nothing at all.
    val account = state.account ?: return
    // The appearance controller may be absent from the composition, and then the whole appearance
    // block below is skipped.
    val appearance = LocalFixiAppearanceController.current
    WorkshopList(state, Modifier.testTag("settings")) {
        state.shopSettings?.let { settings ->
            item {
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text(settings.name, style = MaterialTheme.typography.titleMedium)
                        // Missing address parts are dropped before joining. With no city, for
                        // example, the line reads "address · country".
                        Text(listOfNotNull(settings.addressLine, settings.city, settings.country).joinToString(" · "))
                        settings.phone?.let { Text("Teléfono: $it") }
                        Text("Moneda: ${settings.defaultCurrency} · Reportes: ${settings.reportingCurrency} · Zona: ${settings.timeZone}")
                        Text("Garantía por defecto: ${settings.defaultWarrantyDays} días · Vigencia de cotización: ${settings.quoteValidityDays} días")
                        // The default channel is shown only while notifications are enabled.
                        // Otherwise the line reads "desactivadas".
                        Text("Notificaciones: ${if (settings.notificationsEnabled) settings.defaultNotificationChannel else "desactivadas"}")
                    }
                }
            }
        }
        item { Text("Sucursales", style = MaterialTheme.typography.titleMedium) }
        // One item per shop the account can work in, keyed by shopId so a switch keeps each row's
        // identity.
        items(
            account.shops.size,
            WorkshopSettingsItemKey({ (it as ShopAccess).shopId }, account.shops),
            WorkshopSettingsItemContentType(WorkshopMetricNullContentType, account.shops),
        ) { index -> WorkshopSettingsItem(account.shops, state, account, model)(this, index) }
        if (appearance != null) {
            item { Text("Apariencia", style = MaterialTheme.typography.titleMedium) }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each brand chip adds its position counted from 1, so the first brand reads
                    // "<label> 1". The chip matching the current brand is selected.
                    FixiBrand.entries.forEach { brand ->
                        FilterChip(selected = appearance.brand == brand, onClick = { appearance.onBrandChange(brand) }, label = { Text("${brand.label} ${brand.ordinal + 1}") })
                    }
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    FixiThemeMode.entries.forEach { mode ->
                        FilterChip(selected = appearance.mode == mode, onClick = { appearance.onModeChange(mode) }, label = { Text(mode.label) })
                    }
                }
            }
        }
        // Logout is always the last item and calls the view model's logout directly.
        item { LogoutItem(onLogout = model::logout) }
    }
}

@Composable
internal fun MoreScreen(state: FixiUiState, model: FixiViewModel) {
    WorkshopList(state, Modifier.testTag("more")) {
        // Each card object becomes the receiver, and its Content draws the card inside the item.
        item { with(ReportsItem(model)) { Content() } }
        item { with(CashRegisterItem(model)) { Content() } }
        item { with(PurchasingItem(model)) { Content() } }
        item {
            Card(onClick = OpenPosAction(model), modifier = Modifier.fillMaxWidth()) {
                Text("Punto de venta", Modifier.padding(14.dp), style = MaterialTheme.typography.titleMedium)
            }
        }
        item {
            // A method reference to the view model, so the card adds no logic of its own.
            Card(onClick = model::openParityHub, modifier = Modifier.fillMaxWidth()) {
                Text("Centro de operaciones", Modifier.padding(14.dp), style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}

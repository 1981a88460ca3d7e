/*
 * Small building blocks of the workshop screens: a tappable metric card, a plain metric card, an
 * error line and the money format the metrics use.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dravidor.app.core.designsystem.FixoraTheme
import java.text.NumberFormat
import java.util.Locale

@Composable
internal fun ActionMetric(title: String, value: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Card(onClick = onClick, modifier = modifier) {
        Column(Modifier.padding(14.dp)) {
            Text(title, style = MaterialTheme.typography.labelLarge, color = FixoraTheme.extendedColors.textSecondary)
            Text(value, style = MaterialTheme.typography.headlineSmall, color = FixoraTheme.primaryOnSurface)
        }
    }
}

@Composable
internal fun MetricCard(title: String, value: String, modifier: Modifier = Modifier) {
    Card(modifier = modifier) {
        Column(Modifier.padding(14.dp)) {
            Text(title, style = MaterialTheme.typography.labelLarge, color = FixoraTheme.extendedColors.textSecondary)
            Text(value, style = MaterialTheme.typography.headlineSmall)
        }
    }
}

@Composable
internal fun WorkshopError(message: String) {
    Text(message, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(vertical = 4.dp))
}

/** Two decimals with grouping and the currency code after the amount, e.g. "1,250.50 MXN". */
internal fun workshopMoney(amount: Double, currency: String): String =
    "${NumberFormat.getNumberInstance(Locale.US).apply { minimumFractionDigits = 2; maximumFractionDigits = 2 }.format(amount)} $currency"

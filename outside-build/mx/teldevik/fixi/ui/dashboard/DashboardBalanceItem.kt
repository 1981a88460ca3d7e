package mx.teldevik.fixi.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.HourglassEmpty
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import mx.teldevik.fixi.data.RealBalance
import mx.teldevik.fixi.ui.theme.FixiShapes
import mx.teldevik.fixi.ui.theme.FixiTextPrimary
import mx.teldevik.fixi.ui.theme.FixiTextSecondary
import mx.teldevik.fixi.ui.theme.FixiWarning

/**
 * Both states are owned by the caller and hoisted; this item reads them and writes only
 * selectedBalanceTab, so the selected tab survives as long as the caller keeps the state.
 */
@Composable
internal fun LazyItemScope.DashboardBalanceItem(
    selectedBalanceTab: MutableState<String>,
    realBalance: MutableState<RealBalance>,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = FixiShapes.large,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            Text("Balance del Taller", style = MaterialTheme.typography.labelMedium.copy(color = FixiTextSecondary))
            Spacer(Modifier.height(4.dp))
            // Any tab value other than "ingresos" or "egresos" falls through to totalPending, so
            // "por_cobrar", an empty string or an unknown key all show the pending amount.
            val displayAmount = when (selectedBalanceTab.value) {
                "ingresos" -> realBalance.value.totalIncome
                "egresos" -> realBalance.value.totalExpense
                else -> realBalance.value.totalPending
            }
            // String.format uses the device's default locale, so the decimal separator can be a
            // comma on some locales; 1234.5 prints as "$1234.50" with no thousands grouping.
            Text(
                "$${String.format("%.2f", displayAmount)}",
                style = MaterialTheme.typography.headlineLarge.copy(
                    color = FixiTextPrimary,
                    fontWeight = FontWeight.Black
                )
            )
            Spacer(Modifier.height(16.dp))
            // Three chips in a plain Row do not wrap, so long labels can overflow narrow screens.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The three chips act as one exclusive selector: each compares against the same
                // string it writes, so exactly one shows as selected when the value is one of the
                // three keys, and none when it is anything else.
                FilterChip(
                    selected = selectedBalanceTab.value == "ingresos",
                    onClick = { selectedBalanceTab.value = "ingresos" },
                    label = { Text("INGRESOS") },
                    leadingIcon = { Icon(Icons.Filled.ArrowUpward, contentDescription = null, tint = Color(0xFF0D47A1)) },
                    shape = RoundedCornerShape(12.dp),
                )
                FilterChip(
                    selected = selectedBalanceTab.value == "egresos",
                    onClick = { selectedBalanceTab.value = "egresos" },
                    label = { Text("EGRESOS") },
                    leadingIcon = { Icon(Icons.Filled.ArrowDownward, contentDescription = null, tint = Color(0xFFE91E63)) },
                    shape = RoundedCornerShape(12.dp),
                )
                FilterChip(
                    selected = selectedBalanceTab.value == "por_cobrar",
                    onClick = { selectedBalanceTab.value = "por_cobrar" },
                    label = { Text("POR COBRAR") },
                    leadingIcon = { Icon(Icons.Filled.HourglassEmpty, contentDescription = null, tint = FixiWarning) },
                    shape = RoundedCornerShape(12.dp),
                )
            }
        }
    }
}

/*
 * Draws the dashboard's summary card as a full-width white card and hands its contents, the
 * navigation callbacks and the shared balance state to DashboardCardBody.
 */
package mx.teldevik.fixi.ui.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import mx.teldevik.fixi.data.RealBalance
import mx.teldevik.fixi.ui.theme.fixiShapes

/**
 * The LazyItemScope receiver means this can only be called inside a lazy list item block.
 */
@Composable
fun LazyItemScope.DashboardCardItem(
    onNavigateToOrders: () -> Unit, 
    onNavigateToCatalogs: () -> Unit, 
    realBalance: MutableState<RealBalance>
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = fixiShapes.large,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The balance is passed as the MutableState holder rather than its value, so the body
        // shares the state the other dashboard items receive.
        DashboardCardBody(onNavigateToOrders, onNavigateToCatalogs, realBalance)
    }
}

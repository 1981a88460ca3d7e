package mx.teldevik.fixi.ui.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import mx.teldevik.fixi.data.RealBalance

/**
 * Contenido de la [LazyColumn] del Dashboard como extensión de [LazyListScope],
 * con un bloque de la pantalla por elemento.
 */
fun LazyListScope.DashboardLazyColumnContent(
    isLoading: MutableState<Boolean>,
    onOpenNewOrder: () -> Unit,
    onNavigateToCatalogs: () -> Unit,
    selectedBalanceTab: MutableState<String>,
    realBalance: MutableState<RealBalance>,
    onNavigateToOrders: () -> Unit
) {
    // Carga
    item { LoadingItem(isLoading = isLoading) }

    // Bloque de Acción
    item { 
        NewOrderItem(
            onOpenNewOrder = onOpenNewOrder, 
            onNavigateToCatalogs = onNavigateToCatalogs
        ) 
    }

    // Selector de Pestañas de Saldo
    item { 
        // The tab selector gets the same MutableState objects as the items below, so changing a
        // tab or the balance recomposes every item that reads them.
        BalanceTabsItem(
            selectedTab = selectedBalanceTab, 
            realBalance = realBalance
        ) 
    }

    // Items have no keys, so the lazy list identifies them by position; reordering these calls
    // shifts that identity.
    item { 
        BalanceItem(
            onNavigateToOrders = onNavigateToOrders, 
            onNavigateToCatalogs = onNavigateToCatalogs, 
            realBalance = realBalance
        ) 
    }

    // The spacer is its own item, so it takes its own slot in the list order between the two
    // balance blocks.
    item { SpacerVerticalSpace() }

    item { 
        DashboardCardItem(
            onNavigateToOrders = onNavigateToOrders, 
            onNavigateToCatalogs = onNavigateToCatalogs, 
            realBalance = realBalance
        ) 
    }
}

/*
 * The app's content after the splash: the login screen until a session exists (a stored refresh
 * cookie restores one at start), then the signed-in app with one tab per section and the screen
 * of the current section or of the sub-screen the model has open. Everything shown comes from the
 * view model's FixiUiState; every action goes to FixiViewModel.
 */
package com.dravidor.app.fixi

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun FixoraApp() {
    val model: FixiViewModel = viewModel()
    val state by model.state.collectAsStateWithLifecycle()
    when {
        !state.sessionChecked -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        state.account == null -> LoginScreen(state, model)
        else -> SignedInApp(state, model)
    }
}

@Composable
private fun LoginScreen(state: FixiUiState, model: FixiViewModel) {
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
    ) {
        Text("Iniciar sesión", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            email, { email = it }, Modifier.fillMaxWidth().testTag("login_email"), label = { Text("Correo") }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth().testTag("login_password"), label = { Text("Contraseña") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        )
        state.error?.let { WorkshopError(it) }
        Button(
            onClick = { model.login(email, password) },
            enabled = !state.busy && email.isNotBlank() && password.isNotBlank(),
            modifier = Modifier.fillMaxWidth().testTag("login_submit"),
        ) { Text(if (state.busy) "Entrando…" else "Entrar") }
    }
}

/** The sections that have a screen; Catalogs has none in this version. */
private val navigableSections = FixiSection.entries.filter { it != FixiSection.Catalogs }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SignedInApp(state: FixiUiState, model: FixiViewModel) {
    if (state.parity.visible) {
        ParityHubScreen(state, model)
        return
    }
    val subScreen = state.receptionVisible || state.selectedOrder != null || state.boardVisible || state.posVisible ||
        state.cashVisible || state.purchasingVisible || state.selectedCustomer != null
    BackHandler(enabled = subScreen) { model.closeSubScreen() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(screenTitle(state)) },
                navigationIcon = { if (state.receptionVisible) workshopReceptionNavIcon(model)() else if (subScreen) BackArrow(model) },
                actions = { SectionActions(state, model) },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            if (!subScreen) {
                val selector: (FixiSection) -> Unit = when (state.section) {
                    FixiSection.Customers -> CustomersSectionSelector(model)
                    FixiSection.Notifications -> NotificationsSectionSelector(model)
                    else -> SectionSelector(model)
                }
                ScrollableTabRow(selectedTabIndex = navigableSections.indexOf(state.section).coerceAtLeast(0), edgePadding = 0.dp) {
                    navigableSections.forEach { section ->
                        Tab(selected = state.section == section, onClick = { selector(section) }, text = { Text(section.label) })
                    }
                }
            }
            if (state.busy) LinearProgressIndicator(Modifier.fillMaxWidth()) else Box(Modifier.padding(top = 4.dp))
            state.message?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.primary) }
            Box(Modifier.weight(1f)) {
                when {
                    state.receptionVisible -> ReceptionScreen(state, model)
                    state.selectedOrder != null -> OrderDetailScreen(state, model, state.selectedOrder)
                    state.boardVisible -> OrderBoardScreen(state, model)
                    state.posVisible -> PosScreen(state, model)
                    state.cashVisible -> CashRegisterScreen(state, model)
                    state.purchasingVisible -> PurchasingScreen(state, model)
                    state.selectedCustomer != null -> CustomerDetailScreen(state, model, state.selectedCustomer)
                    else -> when (state.section) {
                        FixiSection.Home -> HomeScreen(state, model)
                        FixiSection.Orders -> OrdersScreen(state, model)
                        FixiSection.Customers -> CustomersScreen(state, model)
                        FixiSection.Inventory -> InventoryScreen(state, model)
                        FixiSection.Notifications -> NotificationsScreen(state, model)
                        FixiSection.Settings -> SettingsScreen(state, model)
                        FixiSection.Reports -> ReportsScreen(state, model)
                        FixiSection.More -> MoreScreen(state, model)
                        FixiSection.Catalogs -> Unit
                    }
                }
            }
        }
    }
}

private fun screenTitle(state: FixiUiState): String = when {
    state.receptionVisible -> "Recibir equipo"
    state.selectedOrder != null -> "Orden ${state.selectedOrder.code}"
    state.boardVisible -> "Tablero de órdenes"
    state.posVisible -> "Punto de venta"
    state.cashVisible -> "Caja chica"
    state.purchasingVisible -> "Compras"
    state.selectedCustomer != null -> state.selectedCustomer.customer.fullName
    else -> state.account?.user?.shopName ?: state.section.label
}

/** Lists that the screens build as one lazy column of pieces, with the state's error on top. */
@Composable
internal fun WorkshopList(state: FixiUiState, modifier: Modifier = Modifier, content: androidx.compose.foundation.lazy.LazyListScope.() -> Unit) {
    LazyColumn(
        modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        state.error?.let { message -> item { with(ErrorMessageText(message)) { invoke() } } }
        content()
    }
}

@Composable
private fun HomeScreen(state: FixiUiState, model: FixiViewModel) {
    val account = state.account ?: return
    val summary = state.dashboard
    WorkshopList(state, Modifier.testTag("home")) {
        // A reception that a crash or a lost answer left unfinished is offered again at start.
        state.pendingReception?.let { pending ->
            item {
                OutlinedButton(onClick = model::resumePendingReception, enabled = !state.busy, modifier = Modifier.fillMaxWidth()) {
                    Text("Retomar recepción pendiente: ${pending.brand} ${pending.model}")
                }
            }
        }
        if (summary != null) {
            item { with(WorkshopOpenOrdersRow(account, summary, model)) { Content() } }
            item { with(WorkshopIssuesRow(summary, model)) { Content() } }
            val today = summary.today?.byCurrency.orEmpty()
            items(today.size, WorkshopMetricKeyLookup({ it.currency }, today), WorkshopMetricContentTypeLookup(WorkshopMetricNullContentType, today), workshopMetricItem(today, model))
        }
        item(content = workshopOverviewActionRow(model))
        item { with(ActiveWorkHeader(model)) { Content() } }
        if (state.orders.isEmpty()) {
            item { with(EmptyOrdersState(account, model)) { Content() } }
        } else {
            items(state.orders.size, WorkshopOverviewKeyLookup({ it.id }, state.orders), WorkshopOverviewContentTypeLookup(WorkshopOverviewNullContentType, state.orders), workshopOverviewOrderItem(state.orders, model))
        }
    }
}

@Composable
private fun BackArrow(model: FixiViewModel) {
    androidx.compose.material3.IconButton(onClick = model::closeSubScreen) {
        androidx.compose.material3.Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
    }
}

/** The top-bar actions of the section on screen. */
@Composable
private fun androidx.compose.foundation.layout.RowScope.SectionActions(state: FixiUiState, model: FixiViewModel) {
    if (state.selectedOrder != null || state.selectedCustomer != null || state.receptionVisible) return
    when (state.section) {
        FixiSection.Customers -> with(CustomersTopBarAction(model)) { invoke() }
        FixiSection.Notifications -> NotificationsTopBarActions(model)(this)
        FixiSection.Settings -> Box(Modifier.testTag("settings_reload")) { WorkshopSettingsTopBarActions(model)(this@SectionActions) }
        else -> Unit
    }
}

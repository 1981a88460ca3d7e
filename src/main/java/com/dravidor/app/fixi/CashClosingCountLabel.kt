/*
 * Label of the counted-cash field, in the session's currency.
 */
package com.dravidor.app.fixi

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun CashClosingCountLabel(session: CashSession) = Text("Efectivo contado (${session.currency})")

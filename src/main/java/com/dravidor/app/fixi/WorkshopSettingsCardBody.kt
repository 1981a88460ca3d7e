/*
 * Card body of one shop the account can work in, marking the current one, and the click that
 * switches the session to that shop.
 */
package com.dravidor.app.fixi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun WorkshopSettingsCardBody(access: ShopAccess, account: LoginResponse) {
    Column(Modifier.padding(14.dp)) {
        Text(access.shopName, style = MaterialTheme.typography.titleSmall)
        Text(
            listOfNotNull(access.role, if (access.isHome) "Principal" else null, if (access.shopId == account.user.shopId) "Activa" else "Tocar para cambiar")
                .joinToString(" · "),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

internal class WorkshopSettingsItemClick(private val model: FixiViewModel, private val access: ShopAccess) : () -> Unit {
    override fun invoke() {
        model.switchShop(access.shopId)
    }
}

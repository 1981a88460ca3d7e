/*
 * Renders one customer's contact details and two outbound actions: one opens the phone dialer and
 * one opens a WhatsApp chat link. It is built with a customer and a context and then invoked as a
 * composable. The context is captured so that the button clicks can start activities.
 */
package com.dravidor.app.fixi

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CustomerCardContent(
    private val customer: Customer,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope,
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(customer.phone, style = MaterialTheme.typography.bodyLarge)
            // Email and address are shown whenever they are non-null, even if blank. Notes must
            // also be non-blank, so notes with only whitespace produce no row.
            customer.email?.let { Text(it) }
            customer.address?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            customer.notes?.takeIf { it.isNotBlank() }?.let {
                Text(it, style = MaterialTheme.typography.bodySmall)
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                OutlinedButton(
                    onClick = {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:${Uri.encode(customer.phone)}"),
                            ),
                        )
                    },
                ) {
                    Text("Llamar")
                }
                // A blank WhatsApp number falls back to the phone. For example, whatsAppNumber ""
                // and phone "+54 9 11 1234-5678" yield the digits "5491112345678".
                val number = customer.whatsAppNumber?.takeIf { it.isNotBlank() } ?: customer.phone
                // wa.me links take the number as digits only
                val digits = number.filter(Char::isDigit)
                // This button is disabled when no digits remain, for example a phone of "N/A" with
                // no WhatsApp number. The call button has no such check.
                OutlinedButton(
                    onClick = {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://wa.me/$digits"),
                            ),
                        )
                    },
                    enabled = digits.isNotBlank(),
                ) {
                    Text("WhatsApp")
                }
            }
        }
    }
}

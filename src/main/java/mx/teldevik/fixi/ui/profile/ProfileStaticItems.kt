/*
 * Content blocks of the profile list that never change, built once and reused.
 */
package mx.teldevik.fixi.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ProfileStaticItems {
    val logoutButtonContent: @Composable RowScope.() -> Unit = { Text("Cerrar sesión", color = Color.White) }
}

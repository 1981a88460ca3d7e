/*
 * Renders logout as a full-width, 52 dp tall button with the red status background, the shared
 * medium shape, and content taken from ProfileStaticItems.
 */
package mx.teldevik.fixi.ui.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import mx.teldevik.fixi.ui.theme.FixiShapes
import mx.teldevik.fixi.ui.theme.StatusRedBg

@Composable
internal fun LazyItemScope.LogoutItem(
    onLogout: () -> Unit
) {
    // onLogout runs directly on each click. What logging out does is decided by the caller that
    // passes it in through ProfileLazyListContent.
    Button(
        onClick = onLogout,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        shape = FixiShapes.medium,
        colors = ButtonDefaults.buttonColors(
            containerColor = StatusRedBg
        ),
        content = ProfileStaticItems.logoutButtonContent
    )
}

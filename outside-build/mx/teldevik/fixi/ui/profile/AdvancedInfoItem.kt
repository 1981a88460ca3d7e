/*
 * Wraps the advanced-info content in a full-width white card whose whole surface is the tap target
 * for showing or hiding the details.
 */
package mx.teldevik.fixi.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import mx.teldevik.fixi.ui.theme.FixiShapes

@Composable
internal fun LazyItemScope.AdvancedInfoItem(
    showAdvancedInfo: MutableState<Boolean>
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = remember { ToggleAdvancedInfoAction(showAdvancedInfo) }
            ),
        shape = FixiShapes.medium,
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        )
    ) {
        AdvancedInfoCardContent(showAdvancedInfo)
    }
}

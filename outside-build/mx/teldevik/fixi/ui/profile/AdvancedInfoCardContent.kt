/*
 * Draws the body of the advanced-info card: a header row with a fixed label and a chevron, and
 * below it the details block that slides in or out. It only reads showAdvancedInfo, while
 * AdvancedInfoItem flips the value on tap. Because the chevron and AnimatedVisibility both read
 * .value, one change recomposes both together.
 */
package mx.teldevik.fixi.ui.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import mx.teldevik.fixi.ui.theme.FixiTextSecondary

@Composable
internal fun ColumnScope.AdvancedInfoCardContent(
    showAdvancedInfo: MutableState<Boolean>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Informaci\u00f3n avanzada de sistema",
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = FixiTextSecondary,
                    fontWeight = FontWeight.SemiBold
                )
            )

            // The chevron points up (ExpandLess) while the details are shown and down (ExpandMore)
            // while they are hidden, so it hints which way a tap will move the block.
            Icon(
                imageVector = if (showAdvancedInfo.value) {
                    Icons.Default.ExpandLess
                } else {
                    Icons.Default.ExpandMore
                },
                contentDescription = null,
                tint = FixiTextSecondary
            )
        }

        // The details are composed only while the flag is true. When it turns false they animate
        // out first and are then removed.
        AnimatedVisibility(
            visible = showAdvancedInfo.value,
            content = ProfileStaticItems.advancedInfoDetails
        )
    }
}

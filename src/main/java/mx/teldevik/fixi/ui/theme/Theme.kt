/*
 * The two theme values the profile's logout button reads: the shape scale and the red status
 * background.
 */
package mx.teldevik.fixi.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val FixiShapes = Shapes(medium = RoundedCornerShape(12.dp))

val StatusRedBg = Color(0xFFC62828)

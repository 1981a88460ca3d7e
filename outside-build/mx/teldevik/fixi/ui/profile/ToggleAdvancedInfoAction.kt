/*
 * Click handler that inverts the shared flag, so successive taps alternate between showing and
 * hiding details.
 */
package mx.teldevik.fixi.ui.profile

import androidx.compose.runtime.MutableState

internal class ToggleAdvancedInfoAction(
    private val showAdvancedInfo: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAdvancedInfo.value = !showAdvancedInfo.value
    }
}

/*
 * Builds the profile screen's list as a callable handed a LazyListScope. It adds five items in a
 * fixed order: a static header, the settings toggles, a second static block, the advanced-info
 * card and the logout button. The caller owns the states and callback, which are just passed
 * through.
 */
package mx.teldevik.fixi.ui.profile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class ProfileLazyListContent(
    private val expressModeEnabled: MutableState<Boolean>,
    private val pushNotificationsEnabled: MutableState<Boolean>,
    private val showAdvancedInfo: MutableState<Boolean>,
    private val onLogout: () -> Unit
) : Function1<LazyListScope, Unit> {

    /**
     * No item gets a key, so each is identified by its position in this sequence.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(content = ProfileStaticItems.firstStaticItem)
        lazyColumn.item {
            SettingsToggleItem(
                expressModeEnabled = expressModeEnabled,
                pushNotificationsEnabled = pushNotificationsEnabled
            )
        }
        lazyColumn.item(content = ProfileStaticItems.secondStaticItem)
        lazyColumn.item {
            AdvancedInfoItem(showAdvancedInfo = showAdvancedInfo)
        }
        lazyColumn.item {
            LogoutItem(onLogout = onLogout)
        }
    }
}

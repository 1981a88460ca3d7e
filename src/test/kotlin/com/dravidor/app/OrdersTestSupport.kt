package com.dravidor.app

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the order tests need besides AppDriver: the confirmation dialog lives in a window of its
 * own, which the driver does not read, and started activities (dialer, chooser) are read from
 * Robolectric.
 */
@OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
internal object OrdersTestSupport {
    private fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    /** Nodes of every window but the activity's own. */
    private fun dialogNodes(app: AppDriver): List<SemanticsNode> =
        WindowManagerGlobal.getInstance().windowViews.filter { it !== app.activity.window.decorView }
            .flatMap { composeRoots(it) }.onEach { it.measureAndLayoutForTest() }
            .flatMap { all(it.semanticsOwner.rootSemanticsNode) }

    private fun SemanticsNode.label(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun popupText(app: AppDriver): String = dialogNodes(app).flatMap { it.label() }.joinToString("\n")

    /** Waits for a button or menu item in a dialog or popup whose text is [text], and taps it. */
    fun clickInPopup(app: AppDriver, text: String) {
        var node: SemanticsNode? = null
        app.waitUntil("a popup button \"$text\"") {
            node = dialogNodes(app).lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.label() }
            node != null
        }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        app.settle()
    }

    /**
     * Popups (a DropdownMenu) poll their position on every frame as an infinite animation, and
     * Robolectric answers each frame request at once, so the looper never idles. Like Compose's own
     * test rule, the app's recomposers then get a policy that cancels infinite animations. Call
     * before launch; [restoreRecomposers] in @After.
     */
    fun cancelInfiniteAnimations() = WindowRecomposerPolicy.setFactory { view ->
        view.createLifecycleAwareWindowRecomposer(object : InfiniteAnimationPolicy {
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("no infinite animations in tests")
        })
    }

    fun restoreRecomposers() = WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)

    /**
     * Robolectric gives every test a new Application and Choreographer and drops the messages left
     * in the main looper, but some androidx state lives in statics across the tests of a class:
     * the AndroidViewModelFactory singleton (it would build the view model on the first test's
     * Application: its files, preferences and started activities), FileProvider's paths (the first
     * test's cache folder), the main thread's
     * AndroidUiDispatcher in a ThreadLocal (frame clock on the old Choreographer) and
     * AndroidUiDispatcher.Main, whose "dispatch scheduled" flags stay set for a dropped message (no
     * snapshot change would be applied). Call before each launch, and after, for the test classes
     * that follow in the same JVM.
     */
    fun freshProcess() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val type = AndroidUiDispatcher::class.java
        fun field(name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        (field("currentThread").get(null) as ThreadLocal<*>).remove()
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        field("choreographer").set(main, Choreographer.getInstance())
        field("handler").set(main, Handler(Looper.getMainLooper()))
        field("scheduledTrampolineDispatch").setBoolean(main, false)
        field("scheduledFrameDispatch").setBoolean(main, false)
    }

    /** Taps [text] once it is enabled: buttons are disabled while the app is busy. */
    fun AppDriver.tap(text: String): AppDriver {
        waitUntil("\"$text\" enabled") { isEnabled(text) }
        return click(text)
    }

    /** The next activity the app started, from any context. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}

package com.dravidor.app

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.dravidor.app.stubs.AndroidKeyStoreStandIn
import com.dravidor.app.stubs.BackendStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.cancellation.CancellationException

/**
 * Drives MainActivity under Robolectric against the backend stand-in: starts the stand-in, points
 * the app at it, and reads and acts on the Compose semantics tree the way a person reads and taps
 * the screen.
 */
@OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
class AppDriver(val backend: BackendStandIn = BackendStandIn.start()) {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        AndroidKeyStoreStandIn.install()
        System.setProperty("fixi4v.api.base.url", backend.baseUrl)
        // Infinite animations (a popup's position polling) stop at once, as under Compose's own test
        // rule: Robolectric's vsync moves the clock, so they would keep idleFor from returning.
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(NoInfiniteAnimations) }
    }

    private object NoInfiniteAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("no infinite animations")
    }

    fun launch(): AppDriver {
        resetComposeDispatcher()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        return this
    }

    /** A new activity and view model over the same stored session, as after a restart. */
    fun restart(): AppDriver {
        controller.pause().stop().destroy()
        return launch()
    }

    fun close() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        // Runs what the teardown posted: Robolectric drops queued work before the next test, and a
        // dropped frame of Compose's shared UI dispatcher would leave the next test's screen frozen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        backend.stop()
    }

    /**
     * Compose keeps one main dispatcher per JVM, bound to the Choreographer of the first test, while
     * Robolectric makes a new Choreographer for each test: bind it to this test's one and clear the
     * flags of callbacks that the last test's looper dropped, so frames and dispatches run again.
     */
    private fun resetComposeDispatcher() {
        val main = AndroidUiDispatcher.Main
        val dispatcher = main[ContinuationInterceptor] as AndroidUiDispatcher
        fun set(target: Any, field: String, value: Any) =
            target.javaClass.getDeclaredField(field).apply { isAccessible = true }.set(target, value)
        set(dispatcher, "choreographer", Choreographer.getInstance())
        set(dispatcher, "scheduledTrampolineDispatch", false)
        set(dispatcher, "scheduledFrameDispatch", false)
        set(dispatcher.frameClock, "choreographer", Choreographer.getInstance())
        set(dispatcher, "handler", Handler(Looper.getMainLooper()))
        (AndroidUiDispatcher::class.java.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        // The view model factory and FileProvider's paths are also kept per JVM, with the first
        // test's Application and cache folder.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Lets time pass on the main looper. Robolectric draws no frames, so layout is run here the way
     * Compose's own test rule does it, through the root's measureAndLayout.
     */
    fun settle() = repeat(6) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        roots().forEach { it.measureAndLayoutForTest() }
    }

    /** Runs the main looper while the app talks to the stand-in, until condition holds. */
    fun waitUntil(what: String, timeoutMillis: Long = 60_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            settle()
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(25)
        }
        throw AssertionError("Timed out waiting for $what. Screen:\n${screenText()}")
    }

    private fun find(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun findRoot(): ViewRootForTest? = if (::controller.isInitialized) find(activity.window.decorView) else null

    /** The activity's root, then the open popups' (a dropdown menu is a window of its own). */
    private fun roots(): List<ViewRootForTest> = listOfNotNull(findRoot()) + if (!::controller.isInitialized) emptyList() else
        WindowManagerGlobal.getInstance().windowViews.filter { it !== activity.window.decorView && it.isAttachedToWindow }.mapNotNull(::find)

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    /** Merged nodes, as a person sees them: a button's node carries its label. */
    fun nodes(): List<SemanticsNode> = roots().ifEmpty { error("no compose root") }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }

    fun screenText(): String = nodes().flatMap { it.texts() }.filter { it.isNotBlank() }.joinToString("\n")

    fun shows(text: String): Boolean = nodes().any { n -> n.texts().any { it.contains(text) } }

    fun waitFor(text: String, timeoutMillis: Long = 60_000) = waitUntil("\"$text\"", timeoutMillis) { shows(text) }

    /**
     * Scrolls the lists on screen down, then up, and again, until text (or a test tag) is composed:
     * lazy lists only compose what is visible, and a list may still be loading.
     */
    fun scrollTo(text: String, timeoutMillis: Long = 60_000): AppDriver {
        var steps = 0
        waitUntil("\"$text\"", timeoutMillis) {
            shows(text) || tagged(text) != null || run {
                val direction = if (steps++ / 40 % 2 == 0) 1f else -1f
                nodes().filter { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
                    .forEach { it.config[SemanticsActions.ScrollBy].action!!.invoke(0f, direction * 600f) }
                false
            }
        }
        return this
    }

    /** Waits until no request runs: the shell shows a progress bar while the app is busy. */
    fun idle(): AppDriver = apply {
        waitUntil("the app to be idle") { nodes().none { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null } }
    }

    fun tagged(tag: String): SemanticsNode? = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun clickable(text: String): SemanticsNode {
        if (!shows(text) && tagged(text) == null) runCatching { scrollTo(text) }
        var found: SemanticsNode? = null
        waitUntil("a clickable \"$text\"") {
            found = nodes().lastOrNull { n ->
                n.config.getOrNull(SemanticsActions.OnClick) != null &&
                    (n.texts().any { it == text } || n.config.getOrNull(SemanticsProperties.TestTag) == text)
            } ?: nodes().lastOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.texts().any { it.contains(text) } }
                // A list item merges its own texts, so its clickable card is the nearest clickable parent.
                ?: nodes().firstOrNull { n -> n.texts().any { it == text } }?.let { n ->
                    generateSequence(n.parent) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
                }
            found != null
        }
        return found!!
    }

    fun isEnabled(text: String): Boolean = clickable(text).config.getOrNull(SemanticsProperties.Disabled) == null

    /**
     * Taps the clickable node whose text (or test tag) is text, exactly or else containing it, once
     * it is enabled, as a person waits for a button that a running request disables.
     */
    fun click(text: String, timeoutMillis: Long = 60_000): AppDriver {
        lateinit var node: SemanticsNode
        waitUntil("\"$text\" to be enabled", timeoutMillis) {
            node = clickable(text)
            node.config.getOrNull(SemanticsProperties.Disabled) == null
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        return this
    }

    /** Taps the first clickable node inside the node tagged tag (icon buttons without a label). */
    fun clickInside(tag: String): AppDriver {
        waitUntil("\"$tag\"") { tagged(tag) != null }
        val node = all(tagged(tag)!!).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        return this
    }

    /** Types value into the text field whose label (or test tag) is label. */
    fun type(label: String, value: String): AppDriver {
        var field: SemanticsNode? = null
        waitUntil("a field \"$label\"") {
            field = nodes().firstOrNull { n ->
                n.config.getOrNull(SemanticsActions.SetText) != null &&
                    (n.config.getOrNull(SemanticsProperties.TestTag) == label || n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.removeSuffix(" *") == label })
            }
            field != null
        }
        field!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
        return this
    }

    fun login(email: String = "admin@fixi.test", password: String = "demo1234"): AppDriver {
        waitFor("Iniciar sesión")
        type("login_email", email).type("login_password", password).click("login_submit")
        return this
    }
}

/** What a person reads on a node: its texts, typed text and content descriptions. */
fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

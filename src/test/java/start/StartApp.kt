package start

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appmodule.HomeActivity
import host.RxIdle
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import server.StandInServer
import host.settle
import java.io.File
import java.net.URI

/**
 * The host's part of starting the app (run by `mvn -B test -Pstart`): the stand-in server starts on
 * the port of the app's server_path setting, Robolectric creates the Application from the manifest,
 * then the launcher Activity is created, started and resumed. It prints the visible views with
 * their texts and writes the screen to target/start/screen.png.
 *
 * With `-Dtaps=a,b,...` it then does a user's part too: it taps each named view in order (a view's
 * id name or its visible text, in the dialog on top first; `back` presses Back; `field=text` types the
 * text into the field of that id name), waits until the screen settles, prints the screen and writes
 * target/start/screen-N.png after each tap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        RxIdle.install()
        // The activities on screen, the top one last: an activity one starts is run as the system
        // would, and one that finishes gives the screen back to the one below.
        val stack = mutableListOf<Activity>(Robolectric.buildActivity(HomeActivity::class.java).setup().get())
        settle()
        follow(stack)
        show(stack.last(), "screen.png")
        val taps = System.getProperty("taps").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
        taps.forEachIndexed { i, name ->
            println("== tap ${i + 1}: $name")
            val activity = stack.last()
            if (name == "back") {
                // As the Back key does: the activity's own onBackPressed first.
                activity.onBackPressed()
            } else if ("=" in name) {
                val (field, text) = name.split("=", limit = 2)
                val view = windows(activity).firstNotNullOfOrNull { find(it, field) } as? TextView
                    ?: throw AssertionError("No visible text field \"$field\" to type in")
                view.text = text
            } else {
                val view = windows(activity).firstNotNullOfOrNull { find(it, name) }
                    ?: throw AssertionError("No visible view \"$name\" to tap")
                tap(view)
            }
            settle()
            speechEngine()
            follow(stack)
            show(stack.last(), "screen-${i + 1}.png")
        }
    }

    /** Starts what the top activity started and drops the activities that finished. */
    private fun follow(stack: MutableList<Activity>) {
        while (true) {
            stack.removeAll { it.isFinishing && stack.size > 1 }
            val intent = shadowOf(stack.last()).nextStartedActivity ?: return
            // Another app's activity (the mail app, the dialer) is not here: the launcher names its intent.
            val component = intent.component
            if (component == null) {
                println("== another app is asked for: $intent")
                continue
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Activity>
            stack += Robolectric.buildActivity(type, intent).setup().get()
            settle()
        }
    }

    private fun settle() = settle(server, 30_000)

    /** The device's speech engine (the radio's): a new TextToSpeech starts and speaks English. */
    private fun speechEngine() {
        val engine = ShadowTextToSpeech.getLastTextToSpeechInstance() ?: return
        if (engine === started) return
        started = engine
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.ENGLISH)
        shadowOf(engine).onInitListener.onInit(android.speech.tts.TextToSpeech.SUCCESS)
        settle()
    }

    private var started: android.speech.tts.TextToSpeech? = null

    /** The root views on screen, a popup window (an article's actions) or the dialog on top first. */
    private fun windows(activity: Activity): List<View> {
        val dialogs = ShadowDialog.getShownDialogs().filter(Dialog::isShowing).reversed().map { it.window!!.decorView }
        val popups = android.view.WindowManagerGlobal.getInstance().windowViews
            .filter { it.isShown && it !== activity.window.decorView && it !in dialogs && it.javaClass.name.contains("Popup") }
        return popups.reversed() + dialogs + activity.window.decorView
    }

    /** The visible view with the id name or the text; a text's view is tapped through its clickable parent. */
    private fun find(view: View, name: String): View? {
        if (!view.isShown) return null
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        if (id == name || (view as? TextView)?.text?.toString()?.equals(name, ignoreCase = true) == true) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), name)?.let { return it }
        return null
    }

    private fun tap(view: View) {
        // An item of a list (a dialog's choices, a menu's rows) is picked through its list.
        var row: View = view
        while (row.parent !is android.widget.AdapterView<*> && !row.isClickable && row.parent is View) row = row.parent as View
        val list = row.parent as? android.widget.AdapterView<*>
        if (list != null && (row === view || !row.isClickable)) {
            val position = list.getPositionForView(row)
            list.performItemClick(row, position, list.getItemIdAtPosition(position))
            return
        }
        // A text's link (a sign-in prompt's "Sign in now") is touched where it stands, as a finger would.
        val text = (view as? TextView)?.text as? android.text.Spanned
        val link = text?.getSpans(0, text.length, android.text.style.ClickableSpan::class.java)?.firstOrNull()
        if (view is TextView && link != null && view.layout != null) {
            val at = text.getSpanStart(link)
            val x = view.layout.getPrimaryHorizontal(at) + view.totalPaddingLeft + 1f
            val y = view.layout.getLineTop(view.layout.getLineForOffset(at)) + view.totalPaddingTop + 1f
            for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0))
            return
        }
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        (target ?: view).performClick()
    }

    private fun show(activity: Activity, file: String) {
        windows(activity).reversed().forEach { root ->
            println("== ${if (root === activity.window.decorView) activity.javaClass.name else if (root.javaClass.name.contains("Popup")) "popup" else "dialog"} is showing:")
            printViews(root, "")
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).forEach { dialog ->
            val view = dialog.window!!.decorView
            canvas.save()
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        val png = File("target/start/$file")
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to ${png.absolutePath}")
    }

    companion object {
        private lateinit var server: StandInServer

        /**
         * Runs before Robolectric creates the Application: the server listens on the port of the
         * app's own server_path setting (src/main/res/values/strings.xml).
         */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            val strings = File("src/main/res/values/strings.xml").readText()
            val serverPath = Regex("<string name=\"server_path\"[^>]*>([^<]*)</string>").find(strings)!!.groupValues[1]
            server = StandInServer.start(URI(serverPath).port)
            println("== stand-in server at ${server.baseUrl()}")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}

package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appmodule.HomeActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import java.io.File
import java.net.URI

/**
 * The host's part of starting the app (run by `mvn -B test -Pstart`): the stand-in server starts on
 * the port of the app's server_path setting, Robolectric creates the Application from the manifest,
 * then the launcher Activity is created, started and resumed. It prints the visible views with
 * their texts and writes the screen to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        println("== ${activity.javaClass.name} is showing:")
        printViews(root, "")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start/screen.png")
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

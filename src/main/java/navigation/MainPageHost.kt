package navigation

import android.content.Intent
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * An activity that hosts the app's router fragments. Screens inside it open their content through
 * these routers and hand activity results back through it.
 */
interface MainPageHost {
    fun getPrimaryRouter(): RouterFragment

    fun getSecondaryRouter(): RouterFragment

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** The router of the screen on top, which a screen opens the next one in. */
    fun currentScreen(): RouterFragment = getPrimaryRouter()
}

package appmodule

import android.os.Bundle
import app.listeners2.BaseReaderActivity
import com.evsanor.kwongwah.android.R

/**
 * The launcher screen. It takes the reader base's theme, idle and session handling, and shows the
 * home layout with the app's name.
 */
class HomeActivity : BaseReaderActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be in place before the views are made.
        applyTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
    }
}

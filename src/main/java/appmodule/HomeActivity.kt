package appmodule

import android.os.Bundle
import app.home.HomeFragment
import app.listeners2.BaseReaderActivity
import com.evsanor.kwongwah.android.R
import navigation.AppComponentProvider

/**
 * The launcher screen. It takes the reader base's theme, idle and session handling, and shows the
 * home screen (app/home) as the root of its main router.
 */
class HomeActivity : BaseReaderActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be in place before the views are made.
        applyTheme()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        if (savedInstanceState == null) {
            val router = AppComponentProvider.createRouterFragment(this)
            supportFragmentManager.beginTransaction().replace(R.id.home_container, router).commitNow()
            router.setRootFragment(HomeFragment())
        }
    }
}

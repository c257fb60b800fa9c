/*
 * Opens the search screen on top of a started home screen. It activates the default service, waits
 * for its catalog to load and accepts the storage settings. It then builds HomeActivity, waits for
 * HomeFragment and clicks the search icon. It returns the search fragment only once it is on top
 * with a view and its pager has an adapter.
 */
package host

import android.view.View
import app.catalog2.CatalogRegistry
import app.di.AppContainer
import app.pager.PublicationsSearchFragment
import appmodule.HomeActivity
import com.evsanor.kwongwah.android.R
import navigation.AppComponentProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import settings.StorageSettings

/** The search screen opened from the home toolbar, once the device registered and its catalog loaded (as on a first start). */
fun openSearch(): PublicationsSearchFragment {
    val service = AppContainer.getInstance().getEditions().activateDefaultService()
    val catalog = CatalogRegistry.getOrCreate(service, true)
    await { !catalog.loading }

    StorageSettings(RuntimeEnvironment.getApplication()).setAccepted(true)
    val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    val router = AppComponentProvider.getMainRouter(activity)!!
    await { router.topFragment is app.home.HomeFragment }
    activity.findViewById<View>(R.id.icon_search)!!.performClick()
    await { router.topFragment is PublicationsSearchFragment && router.topFragment!!.view != null }
    val search = router.topFragment as PublicationsSearchFragment
    await { search.binding.viewPager.adapter != null }
    return search
}

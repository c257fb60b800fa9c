/*
 * Collects a flow of publication-list resources while the lifecycle owner is resumed, and pushes
 * each emission into the hub fragment's list, loading-status view and adapter. run suspends inside
 * repeatOnLifecycle, which starts collection on each resume and cancels it when the owner drops
 * below RESUMED. If no adapter exists yet, AdapterSetupRunnable builds it in a one-shot pre-draw
 * pass; later emissions call update on the existing adapter.
 */
package app.pager

import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.common.bindLoadingStatus
import app.publications.ui.PublicationsAdapter
import app.ui2.Resource
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ObserveViewModelCoroutine(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<Resource<List<PublicationItem>>>,
    private val fragment: PublicationsHubFragment
) {

    suspend fun run() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { resource ->
                if (fragment.fromOnboardingLazy.value && fragment.adapter?.itemCount in 4..6) {
                    fragment.adapter?.notifyItemRangeChanged(0, 4)
                }
                // Null data becomes an empty list, so both adapter setup and update get a non-null
                // list.
                val items = resource.data ?: listOf()
                fragment.recyclerView?.let { listView ->
                    if (fragment.adapter == null) {
                        OneShotPreDrawListener.add(
                            listView,
                            AdapterSetupRunnable(
                                listView,
                                fragment,
                                listView,
                                items
                            )
                        )
                    } else {
                        fragment.adapter?.update(items, listView.context)
                    }
                }
                fragment.view?.let { resultView ->
                    bindLoadingStatus(
                        resource,
                        resultView.findViewById<LoadingStatusView>(R.id.publications_loading_status_view),
                        fragment.activity?.getString(R.string.loading_publications)
                    )
                }

                val list = resource.data
                // On null or empty data, the item list is cleared in place. The safe cast makes
                // this a no-op when the RecyclerView's adapter is not this PublicationsAdapter
                // type.
                if (list.isNullOrEmpty()) {
                    val adapter = fragment.recyclerView?.adapter as? PublicationsAdapter
                    adapter?.items?.clear()
                }
            }
        }
    }
}

package app.pager

import adapters.PublicationSectionsAdapter
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import app.ui2.Resource
import com.evsanor.pressreader.android.publications.model.HubItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Shows each state of the hub's sections: the sections in the list (its adapter made on the first
 * one), and a failed load's message. The flow is collected off the main thread (its debounce waits
 * there), each state is shown on it.
 */
class SectionsCollector(
    private val owner: LifecycleOwner,
    private val flow: Flow<Resource<List<HubItemView<*>>>>,
    private val continuation: Continuation<*>?,
    private val fragment: PublicationsHubFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Default) {
            flow.collect { resource -> withContext(Dispatchers.Main) { show(resource) } }
        }
    }

    private fun show(resource: Resource<List<HubItemView<*>>>) {
        val list = fragment.recyclerView ?: return
        val items = resource.data ?: emptyList()
        val adapter = fragment.sectionsAdapter ?: PublicationSectionsAdapter(fragment.viewModel::dispatch).also {
            fragment.sectionsAdapter = it
            list.adapter = it
        }
        adapter.setItems(items)
        fragment.updateSections(items, true)
        if (resource is Resource.ErrorResource) {
            Toast.makeText(list.context, resource.message, Toast.LENGTH_LONG).show()
        }
    }
}

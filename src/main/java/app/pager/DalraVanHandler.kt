/*
 * Callback that puts a DalraVan item at the head of the owner's hub list. It keeps the current
 * filter and search title when the list is reset.
 */
package app.pager

import dalravan.DalraVanData
import com.evsanor.pressreader.android.publications.adapter.HubItemsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView

class DalraVanHandler(private val owner: PublicationsListFragment) : (DalraVanData) -> Unit {
    override fun invoke(dalraVan: DalraVanData) {
        val adapter = owner.listView?.itemsRecycler?.adapter as? HubItemsAdapter
        val currentList = adapter?.currentList
            ?.filter { it.type != 16 }
            .orEmpty()

        // Items of type 16 are removed first. The head item is only added when the remaining list
        // does not already begin with a DalraVan item.
        if (currentList.firstOrNull() !is HubItemView.DalraVan) {
            owner.listView?.setItems(
                listOf(HubItemView.DalraVan(dalraVan)) + currentList,
                owner.viewModel.cidFilter,
                owner.viewModel.searchRepository.filter.title)
        }
    }
}

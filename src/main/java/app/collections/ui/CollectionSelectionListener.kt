/*
 * Handles taps in a CollectionsFragment's list. Selecting a collection posts it as a result to the
 * router fragment, opening one navigates to it, and both then close the dialog.
 */
package app.collections.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.di.ServiceLocator

class CollectionSelectionListener(private val fragment: CollectionsFragment) :
    CollectionsAdapter.CollectionActionListener {

    override fun onCollectionSelected(collection: Collection, profileId: String) {
        // The "collections" result carries the CID the fragment was opened with, plus the chosen
        // collection and its profile id. If routerFragment is null, nothing is posted.
        fragment.routerFragment?.setFragmentResult(
            "collections", bundleOf(
                Pair("COLLECTIONS_CID", fragment.arguments?.getString("COLLECTIONS_CID")),
                Pair("SELECTED_COLLECTION", collection),
                Pair("SELECTED_COLLECTION_PROFILE_ID", profileId)
            )
        )
        fragment.dismiss()
    }

    override fun onCollectionOpened(collection: Collection, profileId: String) {
        val navigationController = ServiceLocator.getInstance().navigationController
        navigationController.openCollection(fragment.dialogRouter, null, collection, profileId)
        fragment.dismiss()
    }
}

package app.home

import android.os.Bundle
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * The result of the collections picker ("collections"): the chosen collection
 * (SELECTED_COLLECTION, of the profile SELECTED_COLLECTION_PROFILE_ID) opens in the dialog
 * router. A result without a collection opens nothing.
 */
class CollectionsResultListener(private val fragment: HomeFragment) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        val collection = bundle.getParcelable<Collection>("SELECTED_COLLECTION") ?: return
        fragment.pageController.openCollection(
            fragment.dialogRouter, null, collection, bundle.getString("SELECTED_COLLECTION_PROFILE_ID"))
    }
}

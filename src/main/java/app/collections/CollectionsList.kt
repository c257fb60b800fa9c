package app.collections

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/** The collections of one profile, with the list's display name and the profile's id. */
class CollectionsList : ArrayList<Collection> {
    var name: String? = null
    var profileId: String? = null

    constructor(initialCapacity: Int) : super(initialCapacity)
    constructor(collections: kotlin.collections.Collection<Collection>) : super(collections)
}

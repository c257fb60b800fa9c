package app.collections

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/** The collections of one profile, with the list's display name and the profile's id. */
class CollectionsList : ArrayList<Collection> {
    var name: String? = null
    /** The profile whose collections these are; a list fetched by name (an edition's) is that profile's. */
    var profileId: String? = null
        get() = field ?: name

    constructor(initialCapacity: Int) : super(initialCapacity)
    constructor(collections: kotlin.collections.Collection<Collection>) : super(collections)
}

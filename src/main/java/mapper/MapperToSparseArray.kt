package mapper

import android.util.SparseArray
import xml.ServerResponse

/**
 * Reads the fields of a get-user-profile reply (its user-profile element, or the reply itself when
 * there is none) as texts keyed by their position among the element's children.
 */
class MapperToSparseArray : ResponseMapper<SparseArray<String>>() {
    override fun map(response: ServerResponse): SparseArray<String> {
        val profile = response.find("user-profile") ?: response
        val array = SparseArray<String>(profile.children.size)
        profile.children.forEachIndexed { index, child -> array.put(index, child.text) }
        return array
    }
}

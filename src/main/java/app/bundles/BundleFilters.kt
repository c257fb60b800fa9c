package app.bundles

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

/**
 * True when a bundle of type 1 (pinned only, if [checkPinned]) is local
 * or contains all of [cids].
 */
fun List<Bundle>.hasMatchingBundle(cids: List<String>, checkPinned: Boolean): Boolean {
    for (bundle in this) {
        // Bundles of any other type never match, even when local or pinned.
        if (bundle.type != 1) continue
        if (checkPinned && !bundle.isPinned) continue
        if (bundle.isLocal || bundle.containsAll(*cids.toTypedArray())) {
            return true
        }
    }

    return false
}

package app.home

import android.os.Bundle
import app.ui2.Resource

/**
 * The result of the RSS channels picker ("channels"): the chosen channel cids (CHANNEL_CIDS)
 * become the home feed's channels and the feed reloads. A result without the list changes
 * nothing.
 */
class ChannelsResultListener(private val fragment: HomeFragment) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        val cids = bundle.getStringArrayList("CHANNEL_CIDS") ?: return
        fragment.viewModel.selectedChannels.value = Resource.Success(cids.toList(), false)
        fragment.adapter?.reload(false)
    }
}

package app.events

import androidx.lifecycle.MutableLiveData
import app.social.FollowState

/** The follow state of the profile [id] changed to [state]; views showing that profile update. */
class FollowStateEvent(@JvmField val id: String, @JvmField val state: FollowState) {
    companion object {
        /** The latest change, observed by the views that show a follow button. */
        @JvmField
        val changes = MutableLiveData<FollowStateEvent>()
    }
}

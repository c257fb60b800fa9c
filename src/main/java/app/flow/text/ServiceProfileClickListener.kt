/*
 * On click, opens a ServicesView sheet for one service and profile, with a select listener built
 * from the same owner, service and profile.
 */
package app.flow.text

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.sheets.ServicesView
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import feed.BookmarksFeed

class ServiceProfileClickListener(
    private val owner: MyLibraryFragment,
    private val service: Service,
    private val profileId: String
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The cast fails unless the owner model's data provider is a BookmarksFeed.
        ServicesView(
            with(MyLibraryFragment.Companion) {
                ContextThemeWrapper(owner.context, R.style.Theme_Pressreader)
            },
            service,
            profileId,
            (owner.model.dataProvider as BookmarksFeed).collection
        ).also { it.profileSelectListener = ServiceProfileSelectListener(owner, service, profileId) }.show()
    }
}

/*
 * Updates the follow button from a favourite status, so that its label and text colour follow the
 * favourite flag. When the status asks for a notification, it shows a long snackbar naming the
 * newspaper. The snackbar is anchored to the subscribe container if that container is visible.
 */
package app.pager

import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.model.FavoriteStatus

class FollowStatusObserver(private val fragment: PublicationDetailsFragment, private val useAltColor: Boolean) :
    (FavoriteStatus) -> Unit {
    override fun invoke(status: FavoriteStatus) {
        fragment.followButton?.run followButton@{
            text = this@followButton.resources?.getString(
                if (status.isFavorite) R.string.following else R.string.follow
            )
            // useAltColor overrides the favourite-based colour, which is white when following and
            // the main green otherwise.
            val colorId = if (useAltColor) R.color.colorOnSecondary
            else if (status.isFavorite) R.color.white else R.color.pressreader_main_green

            setTextColor(this@followButton.resources.getColor(colorId))

            if (status.showNotification) {
                val resourceStringId = if (status.isFavorite) R.string.you_are_following else R.string.you_are_no_longer_following

                val message = String.format(
                    fragment.resources.getString(resourceStringId), status.newspaperTitle
                )

                val snackbar = Snackbar.make(this@followButton, message, Snackbar.LENGTH_LONG)
                val snackbarTextView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
                // Allows up to five lines so that long newspaper titles are not cut off.
                snackbarTextView.maxLines = 5

                // Anchoring places the snackbar so it does not cover the visible subscribe button.
                if (fragment.subscribeButtonContainer?.visibility == View.VISIBLE) {
                    snackbar.setAnchorView(fragment.subscribeButtonContainer)
                }

                snackbar.show()
            }
        }
    }
}

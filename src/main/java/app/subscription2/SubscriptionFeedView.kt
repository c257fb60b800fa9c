/*
 * A ThumbnailFeed fixed to NewspaperFilter.Mode.All that passes its newspaper, disposable
 * container, base URL, item count and title length straight to the base class. Attaching a view
 * adds nothing, whatever its visibility.
 */
package app.subscription2

import android.content.Context
import android.view.View
import app.thumbnail.ThumbnailFeed
import app.ui2.NewspaperInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.disposables.CompositeDisposable

class SubscriptionFeedView(newspaper: NewspaperInfo, subscription: CompositeDisposable, baseUrl: String
,                                                                              numberOfItems: Int,titleCharacterLength:Int) :
        ThumbnailFeed(newspaper, subscription, baseUrl, numberOfItems, titleCharacterLength, NewspaperFilter.Mode.All) {
    override fun onViewAttached(context: Context, view: View, isVisible: Boolean) {
        // no extra setup for this view
    }
}

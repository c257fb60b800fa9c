/*
 * Routes a click to one of three targets chosen by the integer kind: 0 passes it to
 * KymWebViewerFragment, 1 runs the publication and gift logic on a GiftViewHolder, and any other
 * value asks the TranslationDisclaimerFragment's router to go back. target is cast according to
 * kind, so the two must be given as a matching pair or the cast throws ClassCastException.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.view.View
import app.catalog.GiftAllocator
import gifts.FavoriteClickListener
import app.article.layout.GiftViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import app.state.ErrorDialogConsumer
import translation.TranslationDisclaimerFragment

// kind selects which type of target the click is dispatched to
class ViewClickHandler(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as KymWebViewerFragment
                KymWebViewerFragment.onViewClicked(fragment, view)
            }

            1 -> {
                val holder = target as GiftViewHolder
                holder.prepareAction()
                val publication = holder.publication
                // An unowned publication either requests sign-in or starts a gift allocation, and
                // an owned one opens its newspaper.
                if (!publication.isOwned) {
                    if (holder.userStatus.requiresSignIn()) {
                        holder.listener.onSignInRequired()
                    } else {
                        // Progress is shown before the asynchronous allocation starts.
                        holder.showProgress()
                        // The result is observed on the main thread. Success goes to
                        // FavoriteClickListener, errors go to ErrorDialogConsumer, and the
                        // disposable is kept in the holder's subscriptions.
                        holder.subscriptions.add(
                            GiftAllocator.allocate(
                                holder.publication.giftKey,
                                holder.publication.newspaperInfo.newspaperId
                            )
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(FavoriteClickListener(holder), ErrorDialogConsumer(holder, 1))
                        )
                    }
                } else {
                    // If either the listener or newspaperInfo is null, the click on an owned
                    // publication does nothing.
                    holder.listener?.let { listener ->
                        publication.newspaperInfo?.let { listener.openNewspaper(it) }
                    }
                }
            }

            else -> {
                val fragment = target as TranslationDisclaimerFragment
                fragment.routerFragment?.handleBack()
            }
        }
    }
}

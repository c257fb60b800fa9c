package app.radio.service

import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import app.di.AppContainer
import app.feed.FeedBase
import app.feed.IssueFeed

/**
 * The radio's player and its media session. The player runs in the app's process, so there is no
 * media browser to connect to ([mediaBrowser] stays null); the session lets media buttons and the
 * system's controls drive the player.
 */
class RadioServiceConnection(context: Context) {
    val service = RadioPlayer(context)
    val mediaBrowser: MediaBrowserCompat? = null
    val mediaSession = MediaSessionCompat(context, "radio")
    val mediaController: MediaControllerCompat? = mediaSession.controller

    /** Told of each new source that a command makes. */
    var feedListener: ((FeedBase) -> Unit)? = null

    init {
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() = service.play()
            override fun onPause() = service.pause()
            override fun onSkipToNext() = service.skip(true)
            override fun onSkipToPrevious() = service.skip(false)
        })
    }

    /** Starts the speech engine; [callback] hears whether it started. */
    fun connect(callback: (Boolean) -> Unit) {
        mediaSession.isActive = true
        service.start(callback)
    }

    /**
     * COMMAND_INIT_RADIO_PROVIDER makes the source that [args] name (issue_cid, issue_date as
     * yyyyMMdd, issue_service_name) and hands it to the player.
     */
    fun sendCommand(command: String, args: Bundle) {
        if (command == COMMAND_INIT_RADIO_PROVIDER) {
            val cid = args.getString("issue_cid") ?: return
            val date = args.getString("issue_date") ?: return
            val services = AppContainer.getInstance().getServiceManager()
            val serviceItem = services.getService(args.getString("issue_service_name")) ?: services.getCurrentService() ?: return
            val feed = IssueFeed(serviceItem, cid + date)
            service.feed = feed
            feedListener?.invoke(feed)
        }
    }

    fun unsubscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        mediaBrowser?.unsubscribe(parentId, callback)
    }

    fun disconnect() {
        service.release()
        mediaSession.release()
    }

    companion object {
        const val COMMAND_INIT_RADIO_PROVIDER = "COMMAND_INIT_RADIO_PROVIDER"
    }
}

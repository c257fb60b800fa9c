/*
 * Holds the radio screen's state and links the UI to the playback service. Init stores the
 * arguments, attaches the state, duration, progress, article and error listeners to the player and
 * the feed listener to the connection, then triggers Load, which connects and hands the result to
 * RadioInitAction. Player and feed callbacks go out through three conflated channels, exposed as
 * UI, playback and progress flows. User commands come in through handleAction. onCleared tears
 * down the subscriptions, the connection, the reading map helper and the data provider.
 */
package app.radio

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.actions.ActionListener
import app.dispatch.IssueItem
import app.feed.FeedBase
import app.radio.model.ArticleItem
import app.radio.model.IssueKey
import app.radio.model.SourceType
import app.radio.service.RadioServiceConnection
import app.readingmap.ReadingMapHelper
import app.sections.ActionItem
import app.util.sendIn
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlin.jvm.internal.FunctionAdapter

class RadioViewModel constructor(val serviceConnection: RadioServiceConnection, val serviceManager: ServiceManager, val readingMapHelper: ReadingMapHelper) : ViewModel(), ArticleAvailabilityChecker {


    /**
     * The table of contents that updateArticles builds, one entry per provider item. It is null
     * until first built, or when there is no provider.
     */
    var sections: ArrayList<ActionItem>? = null
    var offlineStore: ActionListener? = null

    var readingSession: IssueItem? = null

    /**
     * Conflated, so an event the UI has not yet received is replaced by the next one. With
     * receiveAsFlow, each event reaches only one collector.
     */
    private val uiEventChannel: Channel<RadioUiEvent> = Channel(Channel.CONFLATED)
    val uiEvents: SendChannel<RadioUiEvent>
        get() = uiEventChannel

    val uiEventFlow: Flow<RadioUiEvent> = uiEventChannel.receiveAsFlow()


    private val playbackEventChannel: Channel<app.radio.PlaybackEvent> = Channel(Channel.CONFLATED)
    val playbackEvents: SendChannel<app.radio.PlaybackEvent>
        get() = playbackEventChannel

    val playbackEventFlow: Flow<app.radio.PlaybackEvent> = playbackEventChannel.receiveAsFlow()

    /**
     * Pairs of progress and time left from RadioProgressHandler, conflated like the other
     * channels.
     */
    private val progressChannel: Channel<Pair<Int,Int>> = Channel(Channel.CONFLATED)
    val progressEvents: SendChannel<Pair<Int,Int>>
        get() = progressChannel

    val progressEventFlow: Flow<Pair<Int,Int>> = progressChannel.receiveAsFlow()

    var dataProvider: FeedBase? = null


    var position: Int = -1

    var currentArticle: ArticleItem? = null

    /**
     * Whole seconds from DurationHandler; 0 means unknown, and RadioProgressHandler then reports
     * no time left.
     */
    var durationSeconds = 0
    var playing = false

    /**
     * Read once on first access and then cached, so a later change on the connection is not seen
     * through these properties.
     */
    val service by lazy {
        serviceConnection.service
    }

    val mediaBrowser by lazy {
        serviceConnection.mediaBrowser
    }

    /**
     * If the connection has no controller on first access, the null is cached, and the pause in
     * checkArticleAvailable then does nothing.
     */
    val mediaController: MediaControllerCompat.TransportControls? by lazy {
        serviceConnection.mediaController?.getTransportControls()
    }

    val mediaSession by lazy {
        serviceConnection.mediaSession
    }


    /**
     *  Subscriptions disposed when the view model is cleared.
     */

    val disposables = CompositeDisposable()

    val childrenCallback = ChildrenCallback()


    /**
     * Installed as each feed's filter. An item without article data passes. An article without
     * full access pauses playback and is rejected; when a current service exists, it also reports
     * IssueNotAccessible keyed by the issue cid followed by the date.
     */
    override fun checkArticleAvailable(article: ArticleItem): Boolean {


        if (article.article != null) {
            if (!article.article.isFullAccess) { //if article is not accessible we notify our presenter about this
                mediaController?.pause()

                val serviceId = serviceManager.getCurrentService()
                if (serviceId != null) {
                    val valid = IssueKey(String.format("%s%s", article.article.issue?.cid, article.article.issue?.date), serviceId)
                    emitUiEvent(RadioUiEvent.IssueNotAccessible(valid))
                }
                return false
            }
        }
        return true

    }

    /**
     * Rx subscriptions are cleared before the connection, the helper and the provider are
     * released.
     */
    override fun onCleared() {
        disposables.clear()
        serviceConnection.disconnect()

        serviceConnection.unsubscribe("parentId", childrenCallback)

        readingMapHelper.release()
        dataProvider?.release()
    }

    class ChildrenCallback : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            // loaded children are not used
        }
    }

    /**
     * Wraps a function as a LiveData Observer. Equality and hash follow the wrapped function, so
     * two adapters around the same function count as the same observer.
     */
    class Function1Adapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter &&
                    function == other.functionDelegate
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    /**
     * Builds one ActionItem per provider item from its title and the item count at that index as
     * text. Only the entry whose index equals the provider's offset is flagged, so an offset of 2
     * flags the third entry. With no provider, sections becomes null.
     */
    fun updateArticles() {
        sections = dataProvider?.items?.mapIndexed { i, it ->
            ActionItem(0, it.title, dataProvider?.getItemsAt(i)?.size.toString(),  dataProvider?.let { it.offset }  ==i, null)
        } as ArrayList<ActionItem>?
    }

    fun emitPlaybackEvent(event: app.radio.PlaybackEvent) {
        playbackEvents.sendIn(viewModelScope, event)
    }

    fun emitUiEvent(event: RadioUiEvent) {
        uiEvents.sendIn(viewModelScope, event)
    }

    /** The speed button's level: the index in [SPEEDS]. */
    val playbackRate = MutableStateFlow(0)
    /**
     * True from the start of Load until the connection callback runs.
     */
    val isLoading = MutableStateFlow(false)
    /** The current article's first image, as a URI string. */
    val articleImage = MutableStateFlow<String?>(null)
    val actionEvent = MutableLiveData<RadioAction>()
    val viewActionEvent = MutableLiveData<RadioViewAction>()
    /**
     * Kept from Init so that Load passes the same bundle to RadioInitAction.
     */
    private var args = Bundle()

    fun handleAction(action: RadioAction) {
        val player = serviceConnection.service
        when (action) {
            RadioAction.PlayPause -> if (playing) player.pause() else player.play()
            RadioAction.ChangeSpeed -> {
                // Steps through SPEEDS and wraps at the end: index 2 goes back to 0, so the rate
                // runs 1, 1.5, 2, then 1 again.
                playbackRate.value = (playbackRate.value + 1) % SPEEDS.size
                player.setRate(SPEEDS[playbackRate.value])
                emitPlaybackEvent(app.radio.PlaybackEvent.PlaybackRateChanged(playbackRate.value))
            }
            is RadioAction.Seek -> player.seek(action.seconds)
            RadioAction.Replay -> player.skip(false)
            RadioAction.Stop -> player.skip(true)
            // The sections are rebuilt before SectionsUpdated is sent, so the UI reads the new
            // list.
            RadioAction.ShowToc -> {
                updateArticles()
                emitUiEvent(RadioUiEvent.SectionsUpdated)
            }
        }
    }

    fun dispatchViewAction(action: RadioViewAction) {
        when (action) {
            is RadioViewAction.SetIssue -> emitUiEvent(RadioUiEvent.SourceChanged(SourceType.ISSUE))
            is RadioViewAction.Init -> {
                args = action.args
                val player = serviceConnection.service
                player.stateListener = PlaybackStateHandler(this)
                player.durationListener = DurationHandler(this)
                player.progressListener = RadioProgressHandler(this)
                player.articleListener = { item ->
                    currentArticle = item
                    position = dataProvider?.getPosition() ?: -1
                    emitUiEvent(RadioUiEvent.ArticleChanged(item.title))
                }
                player.errorListener = { emitUiEvent(RadioUiEvent.PlaybackError) }
                // Each new feed replaces dataProvider and gets checkArticleAvailable as its
                // filter.
                serviceConnection.feedListener = { feed ->
                    dataProvider = feed
                    feed.filter = FeedBase.Filter { checkArticleAvailable(it) }
                    emitPlaybackEvent(app.radio.PlaybackEvent.TimelineState())
                }
                dispatchViewAction(RadioViewAction.Load())
            }
            is RadioViewAction.Load -> {
                isLoading.value = true
                // RadioInitAction does nothing on failure, so PlaybackError is emitted here
                // instead.
                serviceConnection.connect { started ->
                    isLoading.value = false
                    RadioInitAction(this, args).invoke(started)
                    if (!started) emitUiEvent(RadioUiEvent.PlaybackError)
                }
            }
            RadioViewAction.Stop -> serviceConnection.service.pause()
        }
    }

    companion object {
        /** The speech rates the speed button steps through. */
        val SPEEDS = floatArrayOf(1f, 1.5f, 2f)
    }
}

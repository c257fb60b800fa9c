package app.radio

import android.graphics.Bitmap
import android.os.Bundle
import app.radio.model.IssueKey
import app.radio.model.SourceType

/** The player commands of the radio screen's controls. */
sealed interface RadioAction {
    object PlayPause : RadioAction
    object ChangeSpeed : RadioAction
    /** Moves the reading by [seconds], back when negative. */
    data class Seek(val seconds: Int) : RadioAction
    /** Goes back to the previous article. */
    object Replay : RadioAction
    /** The next button: leaves the current article for the next one. */
    object Stop : RadioAction
    object ShowToc : RadioAction
}

/** What the radio screen asks of its view model. */
sealed interface RadioViewAction {
    data class SetIssue(val cid: String, val date: String) : RadioViewAction
    /** Starts (or after a voice-data install, restarts) the speech engine and the reading. */
    class Load : RadioViewAction
    class Init(val fragment: RadioFragment, val args: Bundle) : RadioViewAction
    object Stop : RadioViewAction
}

/** What the radio screen shows beside the playback state. */
sealed interface RadioUiEvent {
    data class IssueNotAccessible(val key: IssueKey) : RadioUiEvent
    data class SourceChanged(val type: SourceType) : RadioUiEvent
    object SectionsUpdated : RadioUiEvent
    data class BitmapReady(val bitmap: Bitmap) : RadioUiEvent
    /** The article now read, shown in the page preview. */
    data class ArticleChanged(val title: String?) : RadioUiEvent
    /** The speech engine failed or has no voice for the language: the voice data must be installed. */
    object PlaybackError : RadioUiEvent
}

/** Decides whether the radio may read an article. */
interface ArticleAvailabilityChecker {
    fun checkArticleAvailable(article: app.radio.model.ArticleItem): Boolean
}

/** A feed's items and offset as the view model reads them. */
internal val app.feed.FeedBase.items: List<app.feed.ArticleItem>? get() = getItems()
internal val app.feed.FeedBase.offset: Int get() = getOffset()

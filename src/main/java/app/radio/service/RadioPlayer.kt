package app.radio.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.support.v4.media.session.PlaybackStateCompat
import actions.ActionEvent
import app.feed.ArticleItem
import app.feed.FeedBase
import io.reactivex.disposables.Disposable
import java.util.Locale

/**
 * Reads the articles of a feed aloud with the platform's TextToSpeech, sentence by sentence, so
 * that it can report progress, pause and resume, and seek. Timings are estimated from the text's
 * length at [CHARS_PER_SECOND] times the speech rate. Every callback comes on the main thread.
 */
class RadioPlayer(private val context: Context) : UtteranceProgressListener() {
    var stateListener: ((PlaybackStateCompat) -> Unit)? = null
    /** The current article's estimated length, in milliseconds. */
    var durationListener: ((Int) -> Unit)? = null
    /** The seconds read of the current article. */
    var progressListener: ((Int) -> Unit)? = null
    var articleListener: ((ArticleItem) -> Unit)? = null
    /** The engine failed to start or has no voice for the article's language. */
    var errorListener: (() -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    private var tts: TextToSpeech? = null
    private var ready = false
    private var feedEvents: Disposable? = null
    private var sentences: List<String> = emptyList()
    /** The character offset at which each sentence starts, and the text's length last. */
    private var offsets = IntArray(1)
    private var index = 0
    /** Tells the utterances of the current reading from those stopped before. */
    private var generation = 0
    private var rate = 1f
    var isPlaying = false
        private set

    var feed: FeedBase? = null
        set(value) {
            feedEvents?.dispose()
            field?.release()
            field = value
            feedEvents = value?.emitter?.events?.subscribe { if (it is ActionEvent) read(it.article) }
        }

    /** Starts the engine; [callback] is told on the main thread whether it started. */
    fun start(callback: (Boolean) -> Unit) {
        tts?.shutdown()
        ready = false
        tts = TextToSpeech(context) { status ->
            handler.post {
                ready = status == TextToSpeech.SUCCESS
                if (ready) tts?.setOnUtteranceProgressListener(this)
                callback(ready)
            }
        }
    }

    private fun read(item: ArticleItem) {
        val text = item.article?.text.orEmpty()
        sentences = text.split(Regex("(?<=[.!?])\\s+")).filter { it.isNotBlank() }
        offsets = IntArray(sentences.size + 1)
        sentences.forEachIndexed { i, s -> offsets[i + 1] = offsets[i] + s.length }
        articleListener?.invoke(item)
        durationListener?.invoke(millisOf(offsets.last()))
        progressListener?.invoke(0)
        val engine = tts
        if (!ready || engine == null || engine.setLanguage(Locale.forLanguageTag(item.language ?: "en")) < TextToSpeech.LANG_AVAILABLE) {
            stopSpeaking()
            index = 0
            errorListener?.invoke()
            return
        }
        speakFrom(0)
    }

    private fun speakFrom(first: Int) {
        val engine = tts ?: return
        stopSpeaking()
        index = first
        if (first >= sentences.size) {
            report(PlaybackStateCompat.STATE_PAUSED)
            return
        }
        engine.setSpeechRate(rate)
        for (i in first until sentences.size) {
            engine.speak(sentences[i], if (i == first) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD, null, "$generation:$i")
        }
        isPlaying = true
        report(PlaybackStateCompat.STATE_PLAYING)
    }

    private fun stopSpeaking() {
        generation++
        isPlaying = false
        tts?.stop()
    }

    fun play() {
        if (sentences.isEmpty() || index >= sentences.size) feed?.play() else speakFrom(index)
    }

    fun pause() {
        stopSpeaking()
        report(PlaybackStateCompat.STATE_PAUSED)
    }

    /** Moves the reading by [seconds] to the start of the sentence read at that time. */
    fun seek(seconds: Int) {
        val target = millisOf(offsets[index]) + seconds * 1000
        var to = 0
        while (to < sentences.size - 1 && millisOf(offsets[to + 1]) <= target) to++
        progressListener?.invoke(millisOf(offsets[to]) / 1000)
        if (isPlaying) speakFrom(to) else index = to
    }

    fun skip(forward: Boolean) {
        feed?.skip(forward)
    }

    fun setRate(value: Float) {
        rate = value
        durationListener?.invoke(millisOf(offsets.last()))
        if (isPlaying) speakFrom(index)
    }

    fun release() {
        stopSpeaking()
        feed = null
        tts?.shutdown()
        tts = null
    }

    private fun millisOf(chars: Int) = (chars * 1000 / (CHARS_PER_SECOND * rate)).toInt()

    private fun report(state: Int) {
        stateListener?.invoke(
            PlaybackStateCompat.Builder().setState(state, millisOf(offsets[index.coerceAtMost(sentences.size)]).toLong(), rate).build()
        )
    }

    /** A sentence was read: the progress moves on, and the article's end goes to the next one. */
    private fun onSentenceDone(utteranceId: String) {
        val (gen, i) = utteranceId.split(":").map { it.toInt() }
        if (gen != generation) return
        index = i + 1
        progressListener?.invoke(millisOf(offsets[index]) / 1000)
        if (index == sentences.size) {
            val before = feed?.getPosition()
            feed?.skip(true)
            if (feed?.getPosition() == before) pause()
        }
    }

    override fun onStart(utteranceId: String) {
    }

    override fun onDone(utteranceId: String) {
        handler.post { onSentenceDone(utteranceId) }
    }

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String) {
        handler.post {
            if (utteranceId.startsWith("$generation:")) {
                pause()
                errorListener?.invoke()
            }
        }
    }

    companion object {
        const val CHARS_PER_SECOND = 15f
    }
}

package app.radio

import android.speech.tts.TextToSpeech
import android.widget.ImageButton
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import app.articledetails.ReaderHost
import com.evsanor.kwongwah.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.text.SimpleDateFormat
import java.util.Locale

/** The radio: an issue's articles read aloud by the platform's TextToSpeech. */
@RunWith(RobolectricTestRunner::class)
class RadioTest {
    private val host = ReaderHost()
    private val activity = host.activity as FragmentActivity
    private val first = "The harbour bridge reopened on Wednesday after two months of repairs."
    private val second = "City beat United two goals to one in a tense derby."

    @After
    fun stop() {
        ShadowTextToSpeech.reset()
        host.stop()
    }

    /** Opens the radio for Northern Daily of 1 May 2024 and lets the speech engine answer [status]. */
    private fun openRadio(status: Int): RadioFragment {
        val issue = issues.LocalIssueItem("radio", 0)
        issue.cid = "nd01"
        issue.issueDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2024-05-01")
        issue.serviceName = host.currentService().name
        RadioLauncher.open(activity, issue)
        host.idle()
        engineAnswers(status)
        return activity.supportFragmentManager.findFragmentByTag("radio") as RadioFragment
    }

    private fun engineAnswers(status: Int) {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(status)
        host.idle()
    }

    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList

    private fun click(fragment: RadioFragment, id: Int) = fragment.requireView().findViewById<ImageButton>(id).performClick()

    @Test
    fun readsTheIssuesArticlesWithPauseNextAndProgress() {
        // A subscriber to the title: the radio moves on only from articles the reader may read.
        host.signIn()
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        val fragment = openRadio(TextToSpeech.SUCCESS)
        // Both articles are read in page order; at the end the player pauses on the last one.
        assertEquals(listOf(first, second), spoken())
        val progress = fragment.requireView().findViewById<SeekBar>(R.id.radio_playback_progress)
        assertEquals(second.length / 15, progress.max)
        assertEquals(progress.max, progress.progress)
        assertEquals("City wins the derby\n0:03 / -0:00", (fragment.radioPagePreview as android.widget.TextView).text.toString())
        assertEquals(false, fragment.viewModel.playing)

        // Back to the first article, paused before it is read: nothing more is spoken.
        click(fragment, R.id.playback_control_prev)
        click(fragment, R.id.playback_control_play)
        host.idle()
        assertEquals(listOf(first, second, first), spoken())
        assertEquals("Harbour bridge reopens\n0:00 / -0:04", (fragment.radioPagePreview as android.widget.TextView).text.toString())

        // Next leaves it for the second article, which is read to its end.
        click(fragment, R.id.playback_control_next)
        host.idle()
        assertEquals(listOf(first, second, first, second), spoken())
    }

    @Test
    fun anEngineThatFailsAsksForTheVoiceDataAndReadsOnceInstalled() {
        val fragment = openRadio(TextToSpeech.ERROR)
        val install = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", install.intent.action)
        assertEquals(listOf<String>(), spoken())

        // The voice data installed, the radio starts the engine again and reads.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        shadowOf(activity).receiveResult(install.intent, android.app.Activity.RESULT_OK, null)
        host.idle()
        engineAnswers(TextToSpeech.SUCCESS)
        // Without a subscription the first article is read and the radio stops there.
        assertEquals(listOf(first), spoken())
        assertEquals(false, fragment.viewModel.playing)
    }
}

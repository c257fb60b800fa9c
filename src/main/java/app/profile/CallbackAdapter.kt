/*
 * Adapts one target object, cast according to kind, to three RxJava callback roles. As a
 * SingleOnSubscribe it treats target as a PageSliderController and opens the first usable page
 * archive. As a Consumer it passes the value to a Function1 for kinds 0 to 2, and for any other
 * kind posts a video comment for an AddCommentView. As a BiFunction it passes both arguments to a
 * Function2. Only accept reads kind, and a target of the wrong type fails with a
 * ClassCastException when the method runs.
 */
package app.profile

import api.ApiErrors
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.pageslider.PageSliderController
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import commenting.VideoCommentPostedConsumer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import app.ui2.ErrorConsumer
import logging.Log2
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import files.FileUtils
import video.VideoUrlParser
import java.io.File
import java.util.Locale
import java.util.zip.ZipFile
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * target is cast on every call rather than once, so a single class can stand in for several
 * unrelated callbacks.
 */
class CallbackAdapter(val target: Any, val kind: Int) : BiFunction<Any?, Any?, Any?>, SingleOnSubscribe<ZipFile?>, Consumer<Any?> {
    /**
     * Emits the first archive that opens, trying the primary before the secondary. When neither
     * flag is set or no candidate opens, a FileNotFoundException is emitted instead (a Single
     * cannot emit null).
     */
    override fun subscribe(emitter: SingleEmitter<ZipFile?>) {
        (target as PageSliderController).let {
            // Declared outside the try so that the finally block can either emit this archive or
            // close it.
            var file: ZipFile? = null
            try {
                // Candidate archives, chosen by the content flags
                val files = ArrayList<File>()
                // The candidates follow the flag bits, primary first. For example, flags 2064
                // (2048 + 16) add both archives, and flags 16 adds only the secondary one.
                if (it.item.getContentFlags() and 2048 != 0) {
                    files.add(it.item.getPrimaryArchive())
                }
                if (it.item.getContentFlags() and 16 != 0) {
                    files.add(it.item.getSecondaryArchive())
                }
                for (f in files) {
                    // Stops trying further candidates once the subscriber has gone away.
                    if (emitter.isDisposed()) break
                    // Missing or zero-length files are skipped without being opened. A ZipFile
                    // constructor failure is logged, and the loop moves on to the next candidate.
                    if (f.exists() && f.length() > 0) {
                        try {
                            file = ZipFile(f)
                        } catch (e: Throwable) {
                            Log2.error(e)
                        }
                    }
                    // The first archive that opens wins, so the secondary is never opened once the
                    // primary succeeds.
                    if (file != null) break
                }
            } catch (e: Throwable) {
                // This catch covers failures in the flag and archive getters. They are logged, and
                // the finally block still signals the subscriber.
                Log2.error(e)
            } finally {
                // If the subscriber was disposed, any opened archive is closed here and nothing is
                // emitted. Otherwise onSuccess hands the ZipFile to the subscriber, which then
                // owns it and must close it.
                if (emitter.isDisposed()) FileUtils.closeQuietly(file)
                else if (file != null) emitter.onSuccess(file)
                else emitter.onError(java.io.FileNotFoundException("No page archive could be opened"))
            }
        }
    }

    override fun accept(o: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Unit>).invoke(o)
            1 -> (target as Function1<Any?, Unit>).invoke(o)
            2 -> (target as Function1<Any?, Unit>).invoke(o)
            else -> (target as AddCommentView).let { ad ->
                val videoAddress = o as String?
                ad.handler.sendEmptyMessage(200004)
                // The handler message goes out before the request is built, so it is sent even if
                // encoding or the request later fails.
                val disposables = ad.disposables
                val service = ad.article.service
                val messages = ApiErrors.messages
                val vi = VideoUrlParser.parse(videoAddress)
                // Each value is URL-encoded as UTF-8, so characters like & or = in an address
                // cannot split the form fields, and spaces become '+'.
                val body = String.format(Locale.US, "videoUrl=%s&videoId=%s&videoMetaType=%s&previewUrl=%s", java.net.URLEncoder.encode(videoAddress.toString(), "UTF-8"), java.net.URLEncoder.encode(vi.videoId.toString(), "UTF-8"), java.net.URLEncoder.encode(vi.metaType.toString(), "UTF-8"), java.net.URLEncoder.encode(vi.previewUrl.toString(), "UTF-8"))
                val t = ApiRequest(service, "social/addcommentvideo")
                t.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
                t.body = body
                // Results come back on the Android main thread, so the consumers can touch views
                // directly.
                val single = t.execute().observeOn(AndroidSchedulers.mainThread())
                // On success, VideoCommentPostedConsumer receives the view and the address. Errors
                // go to ErrorConsumer with mode 2.
                val observer = ConsumerSingleObserver(
                    VideoCommentPostedConsumer(ad, videoAddress), ErrorConsumer(ad, 2)
                )
                single.subscribe(observer)
                // The observer is also a Disposable, so clearing the view's disposables cancels a
                // request that is still in flight.
                disposables.add(observer)
            }
        }
    }

    /**
     * The Function2 result must be non-null, because the cast to Any rejects null.
     */
    override fun apply(o: Any, o1: Any): Any =
        (target as kotlin.jvm.functions.Function2<Any?, Any?, *>).invoke(o, o1) as Any
}

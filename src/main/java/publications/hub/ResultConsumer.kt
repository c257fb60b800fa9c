/*
 * Consumer that dispatches a result by kind. Kind 0 forwards it to a wrapped function, kind 1
 * applies a payment state to an article details view, and any other kind installs translations
 * from a JSON body and then builds an info dialog.
 */
package publications.hub

import app.sheets.InfoDialogBuilder
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import io.reactivex.functions.Consumer
import localization.PageLoader
import payment.PaymentState

class ResultConsumer(val target: Any, val kind: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> (target as kotlin.jvm.functions.Function1<Any?, kotlin.Unit>).invoke(t)
            1 -> {
                val view = target as ArticleDetailsView
                val state = t as PaymentState
                view.service = state.service
                view.renderTags(view.binding.tagsPanel)
                // Tags are always re-rendered, but content and buttons are re-rendered only when
                // the view reports that it needs authentication.
                if (view.needsAuthentication()) {
                    view.renderContent()
                    view.updateButtons()
                }
            }
            else -> {
                val builder = target as InfoDialogBuilder
                val body = t as JsonElement
                // translationLoader is set on InfoDialogBuilder itself rather than on this
                // instance, so every builder shares it. It is set before build runs.
                InfoDialogBuilder.translationLoader = PageLoader(body.getAsJsonObject().getAsJsonObject("translation"))
                builder.build()
            }
        }
    }
}

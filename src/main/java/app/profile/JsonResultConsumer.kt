/*
 * A Consumer routed by kind. Kinds 0 to 4 forward the value to a Function1. Any other kind treats
 * target as a SubmitDialog and swaps its form for the progress message once a JSON result arrives.
 */
package app.profile

import android.view.View
import com.google.gson.JsonElement
import com.evsanor.kwongwah.android.R
import dialogs.SubmitDialog
import functions.Consumer
import kotlin.jvm.functions.Function1

class JsonResultConsumer(val target: Any, val kind: Int) : Consumer {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Unit>).invoke(o)
            1 -> (target as Function1<Any?, Unit>).invoke(o)
            2 -> (target as Function1<Any?, Unit>).invoke(o)
            3 -> (target as Function1<Any?, Unit>).invoke(o)
            4 -> (target as Function1<Any?, Unit>).invoke(o)
            else -> (target as SubmitDialog).let { dl ->
                val json = o as JsonElement?
                dl.hideKeyboard()
                dl.clearErrors()
                // The progress message is shown and the form hidden together, and only after
                // errors are cleared, so no stale error stays visible beside the message.
                dl.findViewById<View>(R.id.progressMessage).visibility = View.VISIBLE
                dl.form.visibility = View.GONE
                dl.finishSubmission()
            }
        }
    }
}

package app.comments

import io.reactivex.internal.functions.Functions

/** What a comment action does once the server took it, when nothing is to be shown. */
object Action {
    @JvmField
    val EMPTY: io.reactivex.functions.Action = Functions.EMPTY_ACTION
}

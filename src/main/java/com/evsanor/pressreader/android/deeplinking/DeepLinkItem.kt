package com.evsanor.pressreader.android.deeplinking

import java.io.Serializable

/**
 * A place in the app a link or notification opens. Serializable so it can travel as an Intent
 * extra ("openDeeplink").
 */
sealed class DeepLinkItem : Serializable {

    /** My Library; with a cid, the issues of that publication in it. */
    data class MyLibrary(val cid: String? = null) : DeepLinkItem()
}

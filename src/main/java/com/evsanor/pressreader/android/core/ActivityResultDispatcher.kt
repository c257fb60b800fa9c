package com.evsanor.pressreader.android.core

import android.content.Intent

/** Hands an activity's results on to the views and popups that started a request for one. */
class ActivityResultDispatcher {
    interface Listener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}

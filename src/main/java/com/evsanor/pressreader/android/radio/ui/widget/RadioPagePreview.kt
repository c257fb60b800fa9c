package com.evsanor.pressreader.android.radio.ui.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/** The radio's preview of what is read: the article's title and its time read and left. */
open class RadioPagePreview(context: Context) : TextView(context) {
    init {
        gravity = Gravity.CENTER
        setBackgroundColor(Color.rgb(0x22, 0x33, 0x44))
        setTextColor(Color.WHITE)
        textSize = 20f
    }

    fun show(title: String?, time: String) {
        text = if (title == null) time else "$title\n$time"
    }
}

/** The preview when the radio reads the home feed rather than an issue. */
class HomeFeedRadioPagePreview(context: Context) : RadioPagePreview(context)

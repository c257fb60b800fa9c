package com.evsanor.pressreader.android.radio.events

/** A listening feed's move to another article, under the radio's name. */
typealias ActionEvent = actions.ActionEvent

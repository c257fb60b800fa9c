package com.evsanor.pressreader.android.mylibrary

/** The library's prompts (open, buy) that end an order. */
object LibraryPrompt {
    /** Told whether the order a prompt started ended with the issue open to the reader. */
    interface Listener {
        fun onFinished(result: Boolean)
    }
}

package prompt

/** Prompts that answer with a text. */
object TextPrompt {
    /** Told the text a prompt (or a tapped link) gave. */
    interface StringListener {
        fun onStringResult(returnValue: String)
    }
}

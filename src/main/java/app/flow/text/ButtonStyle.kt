package app.flow.text

/** The look of a card button. */
enum class ButtonStyle {
    PRIMARY
}

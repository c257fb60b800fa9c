package po

/** The state of a publications screen's lists, as its view model publishes it. */
class PublicationsState

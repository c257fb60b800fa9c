package sections

/** A section of a publications hub, as the hub hands its sections to its toolbar. */
typealias TourSection = com.evsanor.pressreader.android.publications.model.HubItemView<*>

package app.model

/** One personalization tag (an interest a reader can follow); description and image id may be absent. */
class Tag(
    val id: Int,
    val displayName: String,
    val description: String?,
    val imageId: String?
)

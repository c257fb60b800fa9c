package app.social

/** Whether the user follows the profile [id] (a source or an author) as far as the app knows. */
class FollowState(@JvmField val id: String, @JvmField var followed: Boolean)

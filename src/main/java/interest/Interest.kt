package interest

/** A topic a reader can follow: a personalization tag's id and name. */
class Interest(val id: Int, val name: String)

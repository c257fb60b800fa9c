package content

/** An item of content (a publication, issue or article) by its id, as a tracker is told of it. */
class ContentItem(val id: String)

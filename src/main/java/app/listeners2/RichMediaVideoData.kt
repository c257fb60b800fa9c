/*
 * Holds an issue date, an issue slug and a page number, all kept as strings.
 */
package app.listeners2

data class RichMediaVideoData (val issueDate:String, val issueSlug:String, val pageNumber:String)

/*
 * Holds a group's title, its position and the cids of its newspapers.
 */
package app.catalog2

class TitledGroup(id: String, val title: String, val position: Int, val newspaperCids: List<String>)

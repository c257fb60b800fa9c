package article.media

/**
 * One section of an issue's table of contents: the pages from firstPage to lastPage. selected marks
 * the section holding the page being read.
 */
class TocSection(val firstPage: PageInfo, val lastPage: PageInfo) {
    var selected: Boolean = false
}

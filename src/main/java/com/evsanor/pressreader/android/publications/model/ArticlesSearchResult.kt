package com.evsanor.pressreader.android.publications.model

import article.media.Article
import cards.ArticleBlock
import cards.CardContent

/**
 * The cards an article search found so far ([cards], every page loaded), the count of those that
 * came before the last page ([offset]) and the text searched ([query]).
 */
class ArticlesSearchResult(val cards: List<CardContent>, val offset: Int, val query: String) {

    /** The cards the last page added. */
    val items: List<CardContent>
        get() = cards.subList(offset, cards.size)

    /** The articles of all the cards. */
    val allItems: List<Article>
        get() = cards.mapNotNull { (it as? ArticleBlock)?.article }
}

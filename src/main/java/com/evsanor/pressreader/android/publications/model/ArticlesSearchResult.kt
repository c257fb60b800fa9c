package com.evsanor.pressreader.android.publications.model

import article.media.Article

/** One page of an article search ([items]) and all the articles its pages found so far. */
class ArticlesSearchResult(val items: List<Article>, val allItems: List<Article>)

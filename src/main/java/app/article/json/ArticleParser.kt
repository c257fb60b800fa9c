/*
 * Turns one article JSON object into an Article. It accepts two payload layouts, a capitalised
 * legacy layout and a lower-case one, and parse picks between them. Each layout has a private
 * method that creates a fresh Article and fills it field by field, checking most optional keys for
 * absence or JSON null first. Both then call the shared parseTags, parseLinks and
 * parseRestrictions, which take the property name to read, so the same code serves either key
 * casing. Image items are linked back to their Article through setArticle, and the new layout also
 * fills image captions from image paragraphs.
 */
package app.article.json

import article.media.Article
import article.media.ArticleDetailsItem
import article.media.ArticleDetailsState
import article.media.ArticleLink
import article.media.ArticleTag
import article.media.TextLine as ArticleText
import article.media.Issue
import article.media.LinkRel
import article.media.PageInfo
import article.media.RelatedArticle
import article.media.ThumbnailInfo
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfile.Parser as CustomProfileParser
import com.evsanor.pressreader.android.core.layout.ArticleSource
import comments.Comment
import json.JsonHelpers

object ArticleParser {
    // Payloads carrying an "Id" key use the capitalised legacy layout.
    @JvmStatic
    fun parse(articleJson: JsonObject): Article {
        // The key lookup is case-sensitive, so a payload that has only a lower-case "id" goes to
        // the new-format path.
        return if (articleJson.has("Id")) {
            parseOldFormat(articleJson)
        } else {
            parseNewFormat(articleJson)
        }
    }

    /**
     * Legacy layout. Id, ArticleId, Blocks, Rate, HateItVotes, LikeItVotes, CurrentUserVote,
     * PostsCount and SimilarsCount are read without a presence check, so the payload must carry
     * all of them for parsing to finish.
     */
    private fun parseOldFormat(articleJson: JsonObject): Article {
        val article = Article()
        article.setSlug(articleJson["Id"].asString)
        val articleId = articleJson["ArticleId"].asString
        article.displayTitle = articleId
        if (articleJson.has("ArticleType")) {
            // Only ArticleType 1 marks the article special; any other number sets false, and an
            // absent key leaves the Article's own default.
            article.isSpecial = articleJson["ArticleType"].asInt == 1
        }
        var element = articleJson["Title"]
        if (element != null && !element.isJsonNull) {
            article.headline = ArticleText(element)
        }
        element = articleJson["ArticleSource"]
        if (element != null && !element.isJsonNull) {
            article.setSectionName(element.asString)
        }
        element = articleJson["Byline"]
        if (element != null && !element.isJsonNull) {
            article.setByline(ArticleText(element))
        }
        element = articleJson["Uid"]
        if (element != null && !element.isJsonNull) {
            article.setSubtitle(element.asString)
        }
        element = articleJson["Issue"]
        if (element != null && !element.isJsonNull) {
            article.issue = Issue.fromJson(element.asJsonObject)
        }
        // Text lines start as an empty list and get one ArticleText per Blocks element, in payload
        // order.
        article.setTextLines(ArrayList())
        element = articleJson["Blocks"]
        // Blocks is mandatory; a value that is not an array aborts parsing with this
        // RuntimeException.
        if (!element.isJsonArray) {
            throw RuntimeException("Article without text not supported!")
        }
        for (blockElement in element.asJsonArray) {
            article.getTextLines().add(ArticleText(blockElement))
        }
        element = articleJson["Videos"]
        if (element != null && element.isJsonArray) {
            val videos = element.asJsonArray
            // Videos and their states are built in lockstep, so index i of the video states wraps
            // index i of the videos; without a Videos array neither list is set here.
            article.setVideos(ArrayList(videos.size()))
            article.setVideoStates(ArrayList(videos.size()))
            for (videoElement in videos) {
                val videoInfo: ThumbnailInfo = ThumbnailInfo(videoElement.asJsonObject)
                article.getVideos().add(videoInfo)
                article.getVideoStates().add(ArticleDetailsState(videoInfo))
            }
        }
        element = articleJson["Images"]
        if (element != null && element.isJsonArray) {
            // Each image item gets a reference to this article before it is added to the image
            // links.
            for (imageElement in element.asJsonArray) {
                val item = ArticleDetailsItem.fromJson(imageElement.asJsonObject)
                item.setArticle(article)
                article.getImageLinks().add(item)
            }
        }
        element = articleJson["Subtitle"]
        if (element != null && !element.isJsonNull) {
            article.setSubtitleLine(ArticleText(element))
        }
        element = articleJson["Annotation"]
        if (element != null && !element.isJsonNull) {
            article.setAnnotation(ArticleText(element))
        }
        element = articleJson["Related"]
        if (element != null && !element.isJsonNull) {
            if (element.isJsonArray) {
                val relatedArray = element.asJsonArray
                // An empty Related array is ignored and the related lists stay unset; otherwise
                // one RelatedArticle is added to the related refs per element.
                if (relatedArray.size() > 0) {
                    article.setRelatedArticles(ArrayList())
                    article.setRelatedStates(ArrayList())
                    for (i in 0 until relatedArray.size()) {
                        val relatedArticle: JsonObject = relatedArray.get(i).asJsonObject
                        article.getRelatedRefs().add(RelatedArticle(relatedArticle))
                    }
                }
            }
        }
        element = articleJson["SocialInfo"]
        if (element != null && element.isJsonObject) {
            val socialInfo: JsonObject = element.asJsonObject
            val bookmarks = socialInfo["Bookmarks"]
            if (bookmarks != null && bookmarks.isJsonArray) {
                val bookmarksArray = bookmarks.asJsonArray
                // A set, so bookmarks sharing a label name give one entry; only each bookmark's
                // first label counts, and bookmarks without labels add nothing. Example: labels
                // [A,B], [A] and [] give {A}.
                article.setBookmarkLabels(HashSet(bookmarksArray.size()))
                for (i in 0 until bookmarksArray.size()) {
                    val bookmark: JsonObject = bookmarksArray.get(i).asJsonObject
                    val labels = bookmark["Labels"]
                    if (labels != null && labels.isJsonArray && labels.asJsonArray.size() > 0) {
                        val label: JsonObject = labels.asJsonArray.get(0).asJsonObject
                        article.getBookmarkLabels().add(label["Name"].asString)
                    }
                }
            }
        }
        // The social counters map onto the view fields: HateItVotes to depth, LikeItVotes to
        // height, CurrentUserVote to width and PostsCount to offset. The new layout fills the same
        // fields from its votes object and its comments count.
        article.setRate(articleJson["Rate"].asDouble)
        article.setViewDepth(articleJson["HateItVotes"].asInt)
        article.setViewHeight(articleJson["LikeItVotes"].asInt)
        article.setViewWidth(articleJson["CurrentUserVote"].asInt)
        article.setViewOffset(articleJson["PostsCount"].asInt)
        if (articleJson.has("BookmarkId") && !articleJson["BookmarkId"].isJsonNull) {
            article.setLegacyTitle(articleJson["BookmarkId"].asString)
        }
        element = articleJson["PageName"]
        // Page info exists only when PageName is set. Page wins over PageNumber and Section wins
        // over SectionName; when neither key of a pair is present, the PageInfo keeps its default.
        if (element != null && !element.isJsonNull) {
            val `object`: PageInfo = PageInfo()
            article.setPage(`object`)
            `object`.name = element.asString
            if (articleJson.has("Page")) {
                `object`.number = articleJson["Page"].asInt
            } else if (articleJson.has("PageNumber")) {
                `object`.number = articleJson["PageNumber"].asInt
            }
            if (articleJson.has("Section")) {
                `object`.section = articleJson["Section"].asString
            } else if (articleJson.has("SectionName")) {
                `object`.section = articleJson["SectionName"].asString
            }
        }
        // Zero or negative values mean there is no continuation. Otherwise ContinuedFromPageName
        // is read without a check, so it must be present too.
        if (articleJson.has("ContinuedFromPage") && articleJson["ContinuedFromPage"].asInt > 0) {
            val continuedFromPage: PageInfo = PageInfo()
            article.setTitleText(continuedFromPage)
            continuedFromPage.number = articleJson["ContinuedFromPage"].asInt
            continuedFromPage.name = articleJson["ContinuedFromPageName"].asString
        }
        // Language fills both fields first, so OriginalLanguage, read next, can override only the
        // original. Example: Language en with OriginalLanguage fr gives language en and original
        // fr; without OriginalLanguage both are en.
        if (articleJson.has("Language") && articleJson["Language"].isJsonPrimitive) {
            val language: String = articleJson["Language"].asString
            article.setLanguage(language)
            article.setOriginalLanguage(language)
        }
        if (articleJson.has("OriginalLanguage") && articleJson["OriginalLanguage"].isJsonPrimitive) {
            article.setOriginalLanguage(articleJson["OriginalLanguage"].asString)
        }
        if (articleJson.has("Source")) {
            // Source is bound by Gson reflection onto ArticleSource. The new layout instead calls
            // ArticleSource.fromJson on its publication object.
            article.setSource(Gson().fromJson(articleJson["Source"], ArticleSource::class.java))
        }
        if (articleJson.has("Comment") && !articleJson["Comment"].isJsonNull) {
            val comments: JsonObject = articleJson.getAsJsonObject("Comment")
            // A Comment object without a Posts array leaves the comments unset.
            val posts: JsonArray? = comments.getAsJsonArray("Posts")
            if (posts != null) {
                article.setComments(ArrayList(posts.size()))
                for (postElement in posts) {
                    article.getComments().add(Comment(postElement.asJsonObject))
                }
            }
        }
        if (articleJson.has("AnalyticProfiles") && !articleJson["AnalyticProfiles"].isJsonNull) {
            val analyticProfiles: JsonArray = articleJson.getAsJsonArray("AnalyticProfiles")
            article.setAnalyticProfiles(ArrayList(analyticProfiles.size()))
            for (profile in analyticProfiles) {
                article.getAnalyticProfiles().add(
                    CustomProfileParser.parse(profile.asJsonObject)
                )
            }
        }
        article.setSimilarsCount(articleJson["SimilarsCount"].asInt)
        // The new layout passes the same property names in lower case.
        parseTags(articleJson, "Classification.Tags", article)
        parseLinks(articleJson, "Links", article)
        element = articleJson["Restrictions"]
        if (element != null && element.isJsonObject) {
            parseRestrictions(element.asJsonObject, article)
        }
        return article
    }

    /**
     * Lower-case layout. Most reads go through JsonHelpers with explicit defaults instead of
     * direct key access.
     */
    private fun parseNewFormat(articleJson: JsonObject): Article {
        val article = Article()
        var element = JsonHelpers.getString(articleJson, "id", null)
        // The single id value serves as display title, slug and subtitle.
        article.setDisplayTitle(element)
        article.slug = element
        article.subtitle = element
        element = JsonHelpers.getString(articleJson, "ArticleSource", null)
        article.setSectionName(element)
        element = JsonHelpers.getString(articleJson, "title", null)
        if (element != null) {
            article.headline = ArticleText(element)
        }
        element = JsonHelpers.getString(articleJson, "author", null)
        if (element != null) {
            article.setByline(ArticleText(element))
        }
        element = JsonHelpers.getString(articleJson, "subtitle", null)
        if (element != null) {
            article.setSubtitleLine(ArticleText(element))
        }
        val issueObject = JsonHelpers.getObject(articleJson, "issue")
        if (issueObject != null) {
            article.issue = Issue.fromJson(issueObject)
        }
        val publication = JsonHelpers.getObject(articleJson, "publication")
        if (publication != null) {
            article.source = ArticleSource.fromJson(publication)
        }
        // Images are indexed by their id so that image paragraphs further down can attach a
        // caption to the matching item. A later image with the same id replaces the earlier map
        // entry, so its caption then goes to the later item.
        val imageItems: MutableMap<String?, ArticleDetailsItem?> = HashMap<String?, ArticleDetailsItem?>()
        var images = JsonHelpers.getArray(articleJson, "images")
        if (images != null) {
            for (imageElement in images) {
                val imageJson: JsonObject = imageElement.asJsonObject
                val imageId = JsonHelpers.getString(imageJson, "id", null)
                val item = ArticleDetailsItem.fromJson(imageJson)
                item.setArticle(article)
                article.getImageLinks().add(item)
                imageItems.put(imageId, item)
            }
        }
        // All three lists are created up front, unlike the legacy path, so they exist even when no
        // videos arrive.
        article.setTextLines(ArrayList())
        article.setVideos(ArrayList<ThumbnailInfo?>())
        article.setVideoStates(ArrayList())
        val paragraphs = JsonHelpers.getArray(articleJson, "paragraphs")
        val shortContent = JsonHelpers.getString(articleJson, "shortContent", null)
        if (paragraphs != null) {
            for (paragraphElement in paragraphs) {
                // Only text, title and image paragraphs are used, and other types are skipped. An
                // image paragraph adds no text line; it sets a caption only when its imageId
                // matches a parsed image and a caption is present.
                val type = JsonHelpers.getString(paragraphElement, "type", null)
                if ("text" == type || "title" == type) {
                    article.getTextLines().add(ArticleText(paragraphElement))
                } else if ("image" == type) {
                    val imageId = JsonHelpers.getString(paragraphElement, "imageId", null)
                    if (imageId != null) {
                        val item = imageItems[imageId]
                        val caption = JsonHelpers.getString(paragraphElement, "caption", null)
                        if (item != null && caption != null) {
                            item.setCaption(ArticleText(caption))
                        }
                    }
                }
            }
        } else if (shortContent != null) {
            article.getTextLines().add(ArticleText(shortContent))
        }
        // Special here means there is no paragraphs array. An article built from shortContent
        // alone, or one with no text at all, is special; an article with an empty paragraphs array
        // is not.
        article.isSpecial = paragraphs == null
        images = JsonHelpers.getArray(articleJson, "videos")
        if (images != null) {
            for (imageElement in images) {
                val videoInfo: ThumbnailInfo = ThumbnailInfo(imageElement.asJsonObject)
                article.getVideos().add(videoInfo)
                article.getVideoStates().add(ArticleDetailsState(videoInfo))
            }
        }
        images = JsonHelpers.getArray(articleJson, "related")
        // As in the legacy path, an empty array leaves the related lists unset.
        if (images != null && images.size() > 0) {
            article.setRelatedArticles(ArrayList())
            article.setRelatedStates(ArrayList())
            for (i in 0 until images.size()) {
                val relatedArticle: JsonObject = images.get(i).asJsonObject
                article.getRelatedRefs().add(RelatedArticle(relatedArticle))
            }
        }
        val rate = JsonHelpers.getElement(articleJson, "rate")
        // A missing rate becomes 0.0.
        article.setRate(if (rate != null) rate.asDouble else 0.0)
        val votes = JsonHelpers.getObject(articleJson, "votes")
        if (votes != null) {
            // Same mapping as the legacy counters; without a votes object these fields keep their
            // defaults.
            article.viewDepth = JsonHelpers.getInt(votes, "dislikes", 0)
            article.viewHeight = JsonHelpers.getInt(votes, "likes", 0)
            article.viewWidth = JsonHelpers.getInt(votes, "userVote", 0)
        }
        article.setViewOffset(JsonHelpers.getInt(articleJson, "comments.count", 0))
        // Page info here comes from the issue object's page, not from the article root, and the
        // number defaults to 0.
        val page = JsonHelpers.getObject(issueObject, "page")
        if (page != null) {
            val `object`: PageInfo = PageInfo()
            article.setPage(`object`)
            `object`.name = JsonHelpers.getString(page, "name", null)
            `object`.number = JsonHelpers.getInt(page, "number", 0)
        }
        val language = JsonHelpers.getString(articleJson, "language", null)
        article.setLanguage(language)
        // originalLanguage falls back to language, so a payload giving only language en yields en
        // for both.
        val originalLanguage = JsonHelpers.getString(articleJson, "originalLanguage", language)
        article.setOriginalLanguage(originalLanguage)
        images = JsonHelpers.getArray(articleJson, "analyticProfiles")
        if (images != null) {
            article.setAnalyticProfiles(ArrayList(images.size()))
            for (profile in images) {
                article.getAnalyticProfiles().add(
                    CustomProfileParser.parse(profile.asJsonObject)
                )
            }
        }
        article.setSimilarsCount(JsonHelpers.getInt(articleJson, "similars.count", 0))
        parseTags(articleJson, "classification.tags", article)
        parseLinks(articleJson, "links", article)
        val restrictions = articleJson.get("restrictions")
        if (restrictions != null && restrictions.isJsonObject()) {
            parseRestrictions(restrictions.asJsonObject, article)
        }
        // An issue without its own language takes the article's original language.
        val issue = article.issue
        // This must stay below the language reads, since it uses the original language they set;
        // an issue that already has a language keeps it.
        if (issue != null && issue.language == null) {
            val articleLanguage = article.originalLanguage
            if (articleLanguage != null) {
                issue.setLanguage(articleLanguage)
            }
        }
        article.setAccess(JsonHelpers.getInt(articleJson, "access", 2))
        return article
    }

    /**
     * Replaces the article's tags with each object in the named array that has a non-zero id (id
     * or Id) and a display name (displayName or DisplayName). Any other element is dropped, and an
     * absent array gives an empty list.
     */
    @JvmStatic
    fun parseTags(json: JsonObject, propName: String, article: Article) {
        val arrayOfTags: JsonArray? = JsonHelpers.getArray(json, propName)
        val tags: MutableList<ArticleTag?> = ArrayList<ArticleTag?>()
        if (arrayOfTags != null) {
            for (tagElement in arrayOfTags) {
                if (tagElement.isJsonObject()) {
                    val tagObject: JsonObject = tagElement.asJsonObject
                    val id = JsonHelpers.getIntFromKeys(tagObject, 0, "id", "Id")
                    val name = JsonHelpers.getStringFromKeys(tagObject, null, "displayName", "DisplayName")
                    // The first non-zero weight under either key wins.
                    var weight = 0.0
                    val weightKeys: Array<String?> = arrayOf<String?>("weight", "Weight")
                    for (weightKey in weightKeys) {
                        val element = JsonHelpers.getElement(tagObject, weightKey)
                        // Example: weight 0 with Weight 0.7 gives 0.7; if both are missing or
                        // zero, the weight stays 0.0.
                        weight = if (element != null) element.asDouble else 0.0
                        if (weight != 0.0) {
                            break
                        }
                    }

                    var tag: ArticleTag? = null
                    if (id != 0 && name != null) {
                        tag = ArticleTag(id, name, weight)
                    }
                    if (tag != null) {
                        tags.add(tag)
                    }
                }
            }
        }
        article.setTags(tags)
    }

    /**
     * Replaces the article's links with one ArticleLink per object element of the named array,
     * accepting capitalised or lower-case keys. Non-object elements are skipped, and an absent
     * array gives an empty list.
     */
    @JvmStatic
    fun parseLinks(json: JsonObject, propName: String, article: Article) {
        val links: MutableList<ArticleLink?> = ArrayList<ArticleLink?>()
        val arrayOfLinks: JsonArray? = JsonHelpers.getArray(json, propName)
        if (arrayOfLinks != null) {
            for (linkElement in arrayOfLinks) {
                if (linkElement.isJsonObject()) {
                    val linkObject: JsonObject = linkElement.asJsonObject
                    val rel = JsonHelpers.getStringFromKeys(
                        linkObject,
                        "Unknown",
                        "Rel",
                        "rel"
                    )

                    // Only an exact match with the Continuation value is recognised; the "Unknown"
                    // default and every other rel map to LinkRel.Unknown.
                    val relEnum = if (rel == LinkRel.Continuation.value) LinkRel.Continuation else LinkRel.Unknown
                    // href falls back to an empty string, while text, type and title may be null.
                    val href: String = JsonHelpers.getStringFromKeys(linkObject, "", "Href", "href")
                    val text: String? = JsonHelpers.getStringFromKeys(linkObject, null, "Text", "text")
                    val type = JsonHelpers.getStringFromKeys(linkObject, null, "Type", "type")
                    val title = JsonHelpers.getStringFromKeys(linkObject, null, "Title", "title")
                    links.add(ArticleLink(href, text, relEnum, type, title))
                }
            }
        }
        article.setLinks(links)
    }

    /**
     * Reads only CommentsDisabled, using the capitalised key for both layouts; when it is absent
     * or null the access state is left as it was.
     */
    @JvmStatic
    fun parseRestrictions(json: JsonObject, article: Article) {
        var element = json["CommentsDisabled"]
        if (element != null && !element.isJsonNull) {
            article.getAccessState().setCommentsDisabled(element.asBoolean)
        }
    }
}

/*
 * Maps a JSON response through one of two shared Function instances. ARTICLE_PARSER (arity 0)
 * parses one article object. OWNED_PUBLICATIONS_PARSER (any other arity) builds an
 * OwnedPublications from the "ownedPublications" array.
 */
package app.catalog

import app.article.json.ArticleParser
import io.reactivex.functions.Function
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import dl.OwnedPublications
import json.JsonHelpers

class OwnedPublicationMapper(private val arity: Int) : Function<Any, Any?> {
    override fun apply(arg: Any): Any? {
        val result = arg as JsonElement
        return if (arity == 0) {
            ArticleApi.articleCache
            ArticleParser.parse(result.getAsJsonObject())
        } else {
            val ownedPublications = OwnedPublications()
            val jsonElement: JsonArray = JsonHelpers.array(result, "ownedPublications")
            val arrayList: ArrayList<String>
            // A JSON null and an empty array both give an empty list, so publications is always
            // set. Each element must be a JSON string, because asString reads it.
            if (!jsonElement.isJsonNull && jsonElement.size() != 0) {
                // The list is sized to the element count up front.
                arrayList = ArrayList(jsonElement.size())
                for (i in 0 until jsonElement.size()) {
                    arrayList.add(jsonElement[i].asString)
                }
            } else {
                arrayList = ArrayList(0)
            }

            ownedPublications.publications = arrayList
            ownedPublications
        }
    }

    companion object {
        @JvmField
        val ARTICLE_PARSER: Function<Any, Any?> = OwnedPublicationMapper(0)
        @JvmField
        val OWNED_PUBLICATIONS_PARSER: Function<Any, Any?> = OwnedPublicationMapper(
            1
        )
    }
}

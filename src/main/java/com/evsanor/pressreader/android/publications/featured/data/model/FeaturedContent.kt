package com.evsanor.pressreader.android.publications.featured.data.model

/** Content the service features in the hub; a featured document is a readable PDF-like document. */
sealed class FeaturedContent {

    /**
     * A featured document: its id, texts, reading direction ("RTL" or "LTR"), version, thumbnail
     * and its formats (each a list of pages).
     */
    class FeaturedDocument(
        val id: Int,
        val title: String,
        val description: String?,
        val direction: String?,
        val version: Int?,
        val thumbnail: Thumbnail?,
        val formats: List<Format?>?
    ) : FeaturedContent()

    class Thumbnail(val width: Int, val height: Int, val path: String?)

    class Format(val id: String?, val name: String?, val size: Long, val pages: List<Page?>?)

    class Page(
        val number: Int,
        val width: Int,
        val height: Int,
        val imageUrl: String?,
        val elements: List<Element>?
    )

    /** A region of a page (e.g. a link), made of one or more areas. */
    class Element(val id: String?, val type: String?, val areas: List<Area>)

    class Area(val x: Float, val y: Float, val width: Float, val height: Float)
}

package com.evsanor.pressreader.android.publications.featured.data.model

import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent.FeaturedDocument

/** The JSON form of a featured document (read and written with Gson); [toDocument] gives the model. */
class FeaturedDocumentDto(
    val id: Int,
    val title: String?,
    val description: String?,
    val direction: String?,
    val version: Int?,
    val thumbnail: FeaturedDocumentThumbnailDto?,
    val formats: List<FeaturedDocumentFormatDto>?
) {
    /**
     * FeaturedDocument.title cannot be null, hence the empty-string default. A null thumbnail
     * stays null.
     */
    fun toDocument(): FeaturedDocument = FeaturedDocument(
        id,
        title ?: "",
        description,
        direction,
        version,
        thumbnail?.let { FeaturedContent.Thumbnail(it.width, it.height, it.path) },
        formats?.map { it.toFormat() }
    )
}

class FeaturedDocumentThumbnailDto(val width: Int, val height: Int, val path: String?)

class FeaturedDocumentFormatDto(
    val id: String?,
    val name: String?,
    val size: Long,
    val pages: List<FeaturedDocumentFormatPageDto>?
) {
    /**
     * A null pages list stays null, not empty.
     */
    fun toFormat(): FeaturedContent.Format =
        FeaturedContent.Format(id, name, size, pages?.map { it.toPage() })
}

class FeaturedDocumentFormatPageDto(
    val number: Int,
    val width: Int,
    val height: Int,
    val imageUrl: String?,
    val elements: List<FeaturedDocumentFormatPageElementDto>?
) {
    fun toPage(): FeaturedContent.Page =
        FeaturedContent.Page(number, width, height, imageUrl, elements?.map { it.toElement() })
}

class FeaturedDocumentFormatPageElementDto(
    val id: String?,
    val type: String?,
    val areas: List<FeaturedDocumentFormatPageElementAreaDto>?
) {
    /**
     * Element.areas cannot be null, so an absent areas list becomes an empty list.
     */
    fun toElement(): FeaturedContent.Element = FeaturedContent.Element(
        id,
        type,
        areas.orEmpty().map { FeaturedContent.Area(it.x, it.y, it.width, it.height) }
    )
}

/**
 * Copied unchanged into FeaturedContent.Area.
 */
class FeaturedDocumentFormatPageElementAreaDto(val x: Float, val y: Float, val width: Float, val height: Float)

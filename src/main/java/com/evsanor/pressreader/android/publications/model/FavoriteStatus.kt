package com.evsanor.pressreader.android.publications.model

/**
 * Whether the user follows a title (its my-newspapers key), and whether the change is to be
 * announced, naming the title.
 */
data class FavoriteStatus(
    val isFavorite: Boolean,
    val favoriteKey: String,
    val showNotification: Boolean,
    val newspaperTitle: String? = ""
)

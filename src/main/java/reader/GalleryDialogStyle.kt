package reader

/** How an image gallery dialog is shown. */
enum class GalleryDialogStyle {
    DEFAULT,
}

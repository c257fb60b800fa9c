package app.library

/** A screen told when the library changes, showing the library item [getMyLibraryGroupItem]. */
interface LibraryCallback {
    fun onLibraryUpdated()
    fun getMyLibraryGroupItem(): app.bookstore.LibraryGroupItem?
}

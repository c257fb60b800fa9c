package library.document

import article.media.TitleInfo
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/** Builds the page list of a library document (from its first format that has pages) and emits it. */
class PageLoader(private val document: LibraryDocument) : SingleOnSubscribe<TitleInfo> {
    override fun subscribe(emitter: SingleEmitter<TitleInfo>) {
        val group = LibraryDocumentGroup(document)
        group.buildChildren()
        document.titleInfo = group
        if (!emitter.isDisposed) emitter.onSuccess(group)
    }
}

/*
 * Checks that loading an article's text from an issue zip that has no entry for that article
 * leaves textLines empty instead of failing.
 */
package article.media

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/** An article's text, read from its issue's zip as the reader's TitleInfo reads it. */
@RunWith(RobolectricTestRunner::class)
class ArticleTextTest {
    @Test
    fun anArticleWhoseTextIsMissingFromTheZipHasNoText() {
        val file = File.createTempFile("issue", ".zip")
        // The zip holds only an empty layout.xml, so the storagePath "1001.txt" finds no entry.
        ZipOutputStream(file.outputStream()).use { it.putNextEntry(ZipEntry("layout.xml")); it.closeEntry() }
        val article = Article().apply { storagePath = "1001.txt" }
        ZipFile(file).use { article.loadTextFromZip(it) }
        assertEquals(emptyList<TextLine>(), article.textLines)
    }
}

package reader

import com.evsanor.pressreader.android.NewspaperView
import ep.odyssey.PdfDocument
import java.util.concurrent.Callable

/**
 * Run on the io scheduler while the reader opens: asks for the PDF engine, which loads it off the
 * main thread, so the reader's own check later answers at once.
 */
class BackgroundInitTask(val view: NewspaperView, val kind: Int) : Callable<Any> {
    override fun call(): Any = PdfDocument.isPDFSupported()
}

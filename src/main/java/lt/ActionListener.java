package lt;

import ep.odyssey.PdfDocument;

/**
 * The page source that cards and the page slider consult: whether a page of the open issue is
 * available and the PDF document that holds it. A PDF document controller implements it.
 */
public interface ActionListener {
    /** True when the page can be rendered from the PDF now. */
    boolean matches(int pageNumber);

    /** True when the page is available to the reader (used to clear the slider's tint). */
    boolean isAvailable(int pageNumber);

    /** The PDF document that holds the page, or null when it is not there. */
    PdfDocument getDocument(int pageNumber);
}

// Stand-in for the vendor PDF engine's engine object (ep.c_2), which is not available in this
// build. It holds nothing: with this build's engine stand-in PdfDocument.isPDFSupported() is false,
// so no PDF page is opened through it.
package ep;

public class c_2 {
}

// Stand-in for the native PDF renderer's document handle (not served here). A renderer is not
// rebuilt: this only names the type that pdf.open.DocumentOpener returns.
package com.shockwave.pdfium;

public class PdfDocument {
}

// Stand-in for the native PDF renderer's entry point (an AAR around a native library, not served
// here). A renderer is not rebuilt: this only names the type that pdf.open.DocumentOpener takes.
package com.shockwave.pdfium;

public class PdfiumCore {
}

package pdf.open;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.FileNotFoundException;

/** Interface for opening a PDF document. */
public interface DocumentOpener {
    /**
     * Opens a document using the provided opener and URI.
     *
     * @throws FileNotFoundException if the document cannot be opened
     */
    PdfDocument openDocument(Context context, PdfiumCore opener, String uri) throws FileNotFoundException;
}

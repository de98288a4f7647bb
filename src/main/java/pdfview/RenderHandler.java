package pdfview;

/** Renders parts for a PdfView and hands them to it. */
public class RenderHandler {
    public final PdfView view;

    public RenderHandler(PdfView view) {
        this.view = view;
    }
}

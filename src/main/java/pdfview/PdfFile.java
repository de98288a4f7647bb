package pdfview;

/** An opened PDF document. */
public class PdfFile {
    public final int pageCount;

    public PdfFile(int pageCount) {
        this.pageCount = pageCount;
    }
}

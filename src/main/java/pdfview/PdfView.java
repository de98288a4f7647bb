package pdfview;

import android.content.Context;
import android.view.View;

import support.CallbackHolder;
import support.PartCache;

/** Shows a PDF document from its rendered parts; state 2 = loaded, 3 = first parts shown. */
public class PdfView extends View {
    public final CallbackHolder callbacks = new CallbackHolder();
    public final PartCache cache;
    public PdfFile pdfFile;
    public int state;

    public PdfView(Context context, int cacheSize) {
        super(context);
        cache = new PartCache(cacheSize);
    }
}

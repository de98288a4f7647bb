package render;

import android.graphics.Bitmap;
import android.graphics.RectF;

/** A rendered area of a PDF page; order is when it was rendered. */
public class PagePart {
    public final int page;
    public final RectF area;
    public final boolean thumbnail;
    public final Bitmap bitmap;
    public final int order;

    public PagePart(int page, RectF area, boolean thumbnail, Bitmap bitmap, int order) {
        this.page = page;
        this.area = area;
        this.thumbnail = thumbnail;
        this.bitmap = bitmap;
        this.order = order;
    }

    /** The same area of the same page. */
    @Override
    public boolean equals(Object other) {
        return other instanceof PagePart && ((PagePart) other).page == page && ((PagePart) other).area.equals(area);
    }

    @Override
    public int hashCode() {
        return 31 * page + area.hashCode();
    }
}

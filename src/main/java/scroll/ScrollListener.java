package scroll;

import android.os.Bundle;

/** Told when the greatest scroll percentage grows; supplied by the library's caller. */
public interface ScrollListener {
    void onGreatestScrollPercentageIncreased(int percentage, Bundle extras);
}

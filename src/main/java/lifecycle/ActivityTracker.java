/*
 * Keeps a reference to the activity most recently resumed and clears it when that same activity
 * pauses; the other lifecycle callbacks do nothing.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tracks the resumed activity of an Application it is registered on. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public Activity resumed;

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compares by identity, so a late pause of an older activity, arriving after a newer one
        // has resumed, leaves the newer one in place.
        if (resumed == activity)
            resumed = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

package measurement;

import android.content.Context;
import android.content.SharedPreferences;

import io.sentry.internal.debugmeta.c_2;

/** Holds whether collection is enabled and the event interceptor. */
public class TriggerUploadHolder extends RuntimeComponent {
    public Boolean collectionEnabled;
    public c_2 eventInterceptor;

    public TriggerUploadHolder(SentryOptionsHolder owner) {
        super(owner);
    }

    /** Sets collection enabled (null: unset); with store, also keeps it in the preferences. */
    public void applyEnabled(Boolean enabled, boolean store) {
        checkOnWorker();
        collectionEnabled = enabled;
        if (!store)
            return;
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("measurement", Context.MODE_PRIVATE).edit();
        if (enabled == null)
            editor.remove("collection_enabled");
        else
            editor.putBoolean("collection_enabled", enabled);
        editor.apply();
    }
}

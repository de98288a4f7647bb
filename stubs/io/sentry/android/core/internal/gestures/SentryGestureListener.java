// Stand-in for Sentry's Android gesture listener: only its options are read here.
package io.sentry.android.core.internal.gestures;

import io.sentry.SentryOptions;

public class SentryGestureListener {
    public final SentryOptions options;

    public SentryGestureListener(SentryOptions options) {
        this.options = options;
    }
}

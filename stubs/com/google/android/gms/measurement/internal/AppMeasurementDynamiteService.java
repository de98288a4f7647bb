// Stand-in for Play services' measurement service entry point (not served here): holds only the
// measurement runtime, l, that the code reads.
package com.google.android.gms.measurement.internal;

import measurement.SentryOptionsHolder;

public class AppMeasurementDynamiteService {
    public SentryOptionsHolder l;
}

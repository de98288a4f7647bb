/*
 * Builds the runtime's components, each given this holder as its owner. start then marks them all
 * initialized, so checkInitialized passes afterwards. requireInitialized checks that a component
 * exists and has been started, and throws IllegalStateException otherwise.
 */
package measurement;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import preconditions.Preconditions;

/** The measurement runtime: its context, flags and components. */
public class SentryOptionsHolder {
    public final Context context;
    public final MeasurementConfig config = new MeasurementConfig();
    public final WorkerScheduler scheduler;
    public final TriggerLogger logger = new TriggerLogger(this);
    public final TriggerUploadHolder uploadHolder = new TriggerUploadHolder(this);
    private final ServiceClient serviceClient;

    /** A runtime working on the worker thread and binding the service that serviceIntent names. */
    public SentryOptionsHolder(Context context, Looper worker, Intent serviceIntent) {
        this.context = context;
        scheduler = new WorkerScheduler(this, worker);
        serviceClient = new ServiceClient(this, serviceIntent);
    }

    /** Marks every component initialized. */
    public void start() {
        // A component left out of this array stays uninitialized, so requireInitialized on it
        // throws.
        for (RuntimeComponent component : new RuntimeComponent[] {scheduler, logger, uploadHolder, serviceClient})
            component.initialized = true;
    }

    public ServiceClient getServiceClient() {
        return serviceClient;
    }

    public static void requireComponent(Object component) {
        Preconditions.checkState("Component not created", component != null);
    }

    public static void requireInitialized(RuntimeComponent component) {
        // The null check comes first, so a missing component fails with its own message rather
        // than with a NullPointerException.
        requireComponent(component);
        component.checkInitialized();
    }
}

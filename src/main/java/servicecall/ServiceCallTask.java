/*
 * Counts a sent call only when the call succeeds, logs a RemoteException, and passes the reply, or
 * null, to the callback.
 */
package servicecall;

import android.os.Bundle;
import android.os.RemoteException;

import binder.RemoteCallback;

import measurement.SentryOptionsHolder;
import measurement.ServiceClient;
import measurement.ServiceRequestInfo;
import measurement.TriggerLogger;

/** Makes call number `variant` on the client's bound service and hands the reply to the callback. */
public class ServiceCallTask implements Runnable {
    private final ServiceClient client;
    private final ServiceRequestInfo info;
    private final RemoteCallback callback;
    private final int variant;

    public ServiceCallTask(ServiceClient client, ServiceRequestInfo info, RemoteCallback callback, int variant) {
        this.client = client;
        this.info = info;
        this.callback = callback;
        this.variant = variant;
    }

    @Override
    public void run() {
        // Stays null when the call throws, so the callback then receives null.
        Bundle result = null;
        try {
            // Needs a bound service: client.service must be non-null here.
            result = client.service.call(variant, info);
            client.onServiceCallSent();
        } catch (RemoteException e) {
            TriggerLogger logger = client.owner.logger;
            // Throws IllegalStateException if the logger has not been started; the finally block
            // still sends the result.
            SentryOptionsHolder.requireInitialized(logger);
            logger.error.logWith(e, "Failed to call the service");
        } finally {
            callback.send(result);
        }
    }
}

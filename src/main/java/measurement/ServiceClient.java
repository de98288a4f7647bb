package measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/** Client of the bound measurement service: binds it and makes calls on it. */
public class ServiceClient extends RuntimeComponent {
    public final ServiceConnectionHandler connection = new ServiceConnectionHandler(this);
    private final Intent serviceIntent;
    private final List<Runnable> waiting = new ArrayList<>();
    public MeasurementService service;
    public ScheduledExecutorService reconnectExecutor;
    public int callsSent;

    public ServiceClient(SentryOptionsHolder owner, Intent serviceIntent) {
        super(owner);
        this.serviceIntent = serviceIntent;
    }

    public ServiceRequestInfo buildRequestInfo(boolean detailed) {
        return new ServiceRequestInfo(owner.context.getPackageName(), detailed);
    }

    /** Runs the call now if the service is bound; else keeps it until it is, and binds. */
    public void runOnService(Runnable call) {
        checkOnWorker();
        if (service != null) {
            call.run();
            return;
        }
        waiting.add(call);
        handleDisconnect();
    }

    public void onServiceCallSent() {
        callsSent++;
    }

    /** Drops the lost service and binds it again. */
    public static void onServiceDisconnected(ServiceClient client, ComponentName name) {
        client.checkOnWorker();
        if (client.service != null) {
            client.service = null;
            client.owner.logger.error.log("Disconnected from service " + name);
            client.handleDisconnect();
        }
    }

    /** Binds the service (again). */
    public void handleDisconnect() {
        owner.context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    void onConnected(IBinder binder) {
        service = new MeasurementService(binder);
        List<Runnable> calls = new ArrayList<>(waiting);
        waiting.clear();
        for (Runnable call : calls)
            call.run();
    }
}

package measurement;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.task.DispatchTask;

/** The connection of a ServiceClient to its bound service; hands each callback to the worker. */
public class ServiceConnectionHandler implements ServiceConnection {
    public final ServiceClient client;

    public ServiceConnectionHandler(ServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.owner.scheduler.runOnWorker(() -> client.onConnected(binder));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.owner.scheduler.runOnWorker(new DispatchTask(8, this, name, false));
    }
}

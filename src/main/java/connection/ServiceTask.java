package connection;

import android.os.Message;
import android.os.RemoteException;

/** Work on a connection, picked by kind; 0: send the waiting messages once connected. */
public class ServiceTask implements Runnable {
    private final ServiceConnectionState connection;
    private final int kind;

    public ServiceTask(ServiceConnectionState connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 0)
            return;
        synchronized (connection) {
            if (connection.state != 2)
                return;
            try {
                for (Message message; (message = connection.pending.peek()) != null; connection.pending.remove())
                    connection.messenger.send(message);
            } catch (RemoteException e) {
                connection.fail(2, e.getMessage());
            }
        }
    }
}

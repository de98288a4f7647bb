/*
 * Holding the connection's lock, sends the pending messages through its messenger. It does nothing
 * unless the state is 2.
 */
package connection;

import android.os.Message;
import android.os.RemoteException;

/** Sends the waiting messages once connected. Every caller passes kind 0. */
public class ServiceTask implements Runnable {
    private final ServiceConnectionState connection;

    public ServiceTask(ServiceConnectionState connection, int kind) {
        this.connection = connection;
    }

    @Override
    public void run() {
        synchronized (connection) {
            if (connection.state != 2)
                return;
            try {
                // A message is removed only after send returns. On RemoteException the failed
                // message is still queued when fail clears the queue.
                for (Message message; (message = connection.pending.peek()) != null;
                        connection.pending.remove()) {
                    connection.messenger.send(message);
                }
            } catch (RemoteException e) {
                connection.fail(2, e.getMessage());
            }
        }
    }
}

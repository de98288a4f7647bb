package connection;

import android.os.Message;
import android.util.Log;

import messaging.BinderMessenger;

import java.util.ArrayDeque;
import java.util.Queue;

/** A connection to a messenger service and the messages waiting for it; state 2 = connected. */
public class ServiceConnectionState {
    public final MessengerClient owner;
    public final Queue<Message> pending = new ArrayDeque<>();
    public BinderMessenger messenger;
    public int state;

    public ServiceConnectionState(MessengerClient owner) {
        this.owner = owner;
    }

    /** Logs the failure and drops the waiting messages. */
    public synchronized void fail(int code, String message) {
        Log.w("ServiceConnection", "Connection failed (" + code + "): " + message);
        pending.clear();
    }
}

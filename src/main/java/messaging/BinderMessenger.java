package messaging;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/** Sends messages to a service through its messenger binder. */
public class BinderMessenger {
    private final Messenger messenger;

    /** Throws RemoteException when the binder is not a messenger. */
    public BinderMessenger(IBinder binder) throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        if (!"android.os.IMessenger".equals(descriptor))
            throw new RemoteException("Invalid interface descriptor: " + descriptor);
        messenger = new Messenger(binder);
    }

    public void send(Message message) throws RemoteException {
        messenger.send(message);
    }
}

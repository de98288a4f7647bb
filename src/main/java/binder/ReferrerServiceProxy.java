package binder;

import android.os.IBinder;

import ipc.BaseProxy;

/** Client side of the install-referrer service over its binder. */
public class ReferrerServiceProxy extends BaseProxy implements ReferrerService {
    public ReferrerServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}

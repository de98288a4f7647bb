package binder;

import android.os.IInterface;

/** The remote install-referrer service's binder interface. */
public interface ReferrerService extends IInterface {
    String DESCRIPTOR = "binder.ReferrerService";
}

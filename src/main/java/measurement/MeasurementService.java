/*
 * Marshals requests to the measurement service into parcels and sends them through the base
 * proxy's transact, reading a Bundle back for generic calls and discarding the reply for screen
 * updates.
 */
package measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ParcelHelper;

import ipc.BaseProxy;

/** Client side of the bound measurement service over its binder. */
public class MeasurementService extends BaseProxy {
    public static final String DESCRIPTOR = "measurement.MeasurementService";
    public static final int SET_CURRENT_SCREEN = 10;

    public MeasurementService(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    /** Makes call `code` for the caller and returns the service's reply. */
    public Bundle call(int code, ServiceRequestInfo info) throws RemoteException {
        // Parcel values are read in the order they were written, so the package name comes first
        // and then the detailed flag as 1 or 0.
        Parcel data = obtainData();
        data.writeString(info.packageName);
        data.writeInt(info.detailed ? 1 : 0);
        Parcel reply = transact(data, code);
        Bundle result = ParcelHelper.readParcelable(reply, Bundle.CREATOR);
        // The reply is recycled only after the Bundle has been read from it.
        reply.recycle();
        return result;
    }

    public void setCurrentScreen(long screenId, String screenName, String screenClass, String packageName) throws RemoteException {
        Parcel data = obtainData();
        data.writeLong(screenId);
        data.writeString(screenName);
        data.writeString(screenClass);
        data.writeString(packageName);
        transact(data, SET_CURRENT_SCREEN).recycle();
    }
}

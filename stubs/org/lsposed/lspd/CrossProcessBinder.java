/*
 * Stand-in for the binder driver between two processes, which is not there under Robolectric.
 * Each transaction sent to this binder is handed on to the service's own transact, so that
 * Stub.asInterface gives a Proxy and every call crosses in Parcels as it would between
 * processes.
 */
package org.lsposed.lspd;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class CrossProcessBinder extends Binder {
    private final IBinder service;

    public CrossProcessBinder(IBinder service) {
        this.service = service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return service.transact(code, data, reply, flags);
    }
}

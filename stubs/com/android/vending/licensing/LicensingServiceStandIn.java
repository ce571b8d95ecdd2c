// Stand-in: the store's licensing service cannot be had off a device. This binder takes the service's
// checkLicense call and always answers "not licensed" (response code 1) through the caller's listener, with no
// signed data and no signature. The launcher and the tests hand it to bindService.
package com.android.vending.licensing;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import nl.veltabex.core.LicenseResultListenerStub;

public class LicensingServiceStandIn extends Binder {
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1)
            return super.onTransact(code, data, reply, flags);
        data.enforceInterface("com.android.vending.licensing.ILicensingService");
        data.readLong();
        data.readString();
        LicenseResultListenerStub.asInterface(data.readStrongBinder()).onLicenseResult(1, null, null);
        return true;
    }
}

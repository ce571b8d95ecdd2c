/*
 * Client-side proxy that packs onLicenseResult into a Parcel and sends it over the wrapped IBinder
 * as transaction 1.
 */
package nl.veltabex.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LicenseResultListenerProxy implements LicenseResultListener {
	private final IBinder remote;

	LicenseResultListenerProxy(IBinder iBinder) {
		this.remote = iBinder;
	}

	public void onLicenseResult(int responseCode, String signedData, String signature) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
			data.writeInt(responseCode);
			data.writeString(signedData);
			data.writeString(signature);
			// Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is needed and the caller does not
			// wait.
			this.remote.transact(1, data, (Parcel) null, 1);
		} finally {
			// Recycled in finally, so the pooled Parcel is returned even when transact throws.
			data.recycle();
		}
	}

	public IBinder asBinder() {
		return this.remote;
	}
}

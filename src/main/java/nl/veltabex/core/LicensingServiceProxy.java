package nl.veltabex.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of the licensing service's binder interface: one one-way checkLicense call.
 */
class LicensingServiceProxy {
	private final IBinder remote;

	LicensingServiceProxy(IBinder iBinder) {
		this.remote = iBinder;
	}

	void checkLicense(long nonce, String packageName, LicenseResultListener listener) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			// The token must match the service's descriptor; nonce, package name and listener
			// follow in this order.
			data.writeInterfaceToken("com.android.vending.licensing.ILicensingService");
			data.writeLong(nonce);
			data.writeString(packageName);
			data.writeStrongBinder(listener.asBinder());
			// One-way, like the listener's callback: the answer comes back through the listener.
			this.remote.transact(1, data, (Parcel) null, 1);
		} finally {
			// Recycled even when transact throws; the parcel must not be used after this.
			data.recycle();
		}
	}
}

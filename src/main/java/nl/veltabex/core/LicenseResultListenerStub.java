/*
 * Receiving side of the same interface: subclasses implement onLicenseResult, and onTransact
 * unpacks incoming transaction 1 in the order the proxy writes it.
 */
package nl.veltabex.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseResultListenerStub extends Binder implements LicenseResultListener {
	public LicenseResultListenerStub() {
		this.attachInterface(this, "com.android.vending.licensing.ILicenseResultListener");
	}

	/**
	 * Returns the local object when the binder lives in this process, otherwise a proxy around it;
	 * a null binder gives null.
	 */
	public static LicenseResultListener asInterface(IBinder iBinder) {
		if (iBinder == null) {
			return null;
		} else {
			IInterface iInterface = iBinder.queryLocalInterface("com.android.vending.licensing.ILicenseResultListener");
			return (LicenseResultListener) ((iInterface != null && iInterface instanceof LicenseResultListener) ? (LicenseResultListener) iInterface : new LicenseResultListenerProxy(iBinder));
		}
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			// INTERFACE_TRANSACTION: the stub replies with its descriptor so callers can query
			// which interface it serves.
			case 1598968902:
				reply.writeString("com.android.vending.licensing.ILicenseResultListener");
				return true;
			case 1:
				// Throws SecurityException on a descriptor mismatch; the reads must match the
				// proxy's writeInt, writeString, writeString order.
				data.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
				int responseCode = data.readInt();
				String signedData = data.readString();
				String signature = data.readString();
				this.onLicenseResult(responseCode, signedData, signature);
				return true;
			default:
				// Codes other than these two fall back to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
		}
	}
}

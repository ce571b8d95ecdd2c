/*
 * Binder interface for one callback that delivers a license response code, the signed data and a
 * signature.
 */
package nl.veltabex.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface LicenseResultListener extends IInterface {
	void onLicenseResult(int responseCode, String signedData, String signature) throws RemoteException;
}

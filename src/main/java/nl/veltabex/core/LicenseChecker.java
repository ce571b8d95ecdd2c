/*
 * check binds the store's licensing service with a fresh random nonce. Once the service connects,
 * Connection sends checkLicense through LicensingServiceProxy, and the reply arrives later through
 * ResultListener, which passes it to verify. verify checks the code, the signature and the signed
 * fields, records a valid result in responses and then calls allow or dontAllow on the policy.
 * shutdown unbinds the connection that check kept.
 */
package nl.veltabex.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Asks the store's licensing service whether this package is licensed. Only an answer whose
 * signature verifies with the public key, and whose signed data repeats the response code, the
 * nonce and the package name, counts. A failed bind, an error code or a bad signature all give
 * dontAllow.
 */
public class LicenseChecker {
	static final int LICENSED = 0x0;
	static final int NOT_LICENSED = 0x1;
	static final int LICENSED_OLD_KEY = 0x2;

	private final Context context;
	private final PreferenceObfuscator responses;
	private final PublicKey publicKey;
	/**
	 * Set by check after a successful bind and cleared by shutdown.
	 */
	private ServiceConnection connection;

	public LicenseChecker(Context context, PreferenceObfuscator responses, String base64PublicKey) {
		this.context = context;
		this.responses = responses;
		try {
			// The key must be a Base64 X.509 RSA public key; a malformed one fails construction
			// here, not later in verify.
			publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Starts the check; the outcome reaches the policy later, from another call stack. */
	public synchronized void check(Policy policy) {
		// The nonce travels through Connection and ResultListener to verify, which rejects a
		// signed reply that does not carry this same nonce.
		ServiceConnection c = new Connection(policy, new SecureRandom().nextLong());
		boolean bound;
		try {
			bound = context.bindService(new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending"), c, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			bound = false;
		}
		// A SecurityException counts as a failed bind; either way the policy hears NOT_LICENSED at
		// once, inside this call.
		if (bound)
			connection = c;
		else
			policy.dontAllow(NOT_LICENSED);
	}

	/** Unbinds the service; the activity calls it when it is destroyed. */
	public synchronized void shutdown() {
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
		}
	}

	void verify(Policy policy, long nonce, int responseCode, String signedData, String signature) {
		boolean valid = false;
		if ((responseCode == LICENSED || responseCode == NOT_LICENSED || responseCode == LICENSED_OLD_KEY)
				&& signedData != null && signature != null) {
			try {
				Signature sig = Signature.getInstance("SHA1withRSA");
				sig.initVerify(publicKey);
				sig.update(signedData.getBytes());
				// responseCode|nonce|packageName|versionCode|userId|timestamp[:extras]
				String[] fields = signedData.split(":", 2)[0].split("\\|");
				// The length test runs before any field is indexed, so a short payload cannot
				// throw; a non-numeric code or nonce throws NumberFormatException, which the
				// IllegalArgumentException catch turns into invalid.
				valid = sig.verify(Base64.decode(signature, Base64.DEFAULT)) && fields.length >= 6
						&& Integer.parseInt(fields[0]) == responseCode && Long.parseLong(fields[1]) == nonce
						&& fields[2].equals(context.getPackageName());
			} catch (GeneralSecurityException | IllegalArgumentException e) {
				valid = false;
			}
		}
		if (valid)
			responses.processServerResponse(responseCode == NOT_LICENSED ? NOT_LICENSED : LICENSED);
		// Access needs this reply to be valid and the stored response to read back as LICENSED;
		// the policy receives the raw response code in both cases.
		if (valid && responses.allowAccess())
			policy.allow(responseCode);
		else
			policy.dontAllow(responseCode);
	}

	private class Connection implements ServiceConnection {
		private final Policy policy;
		private final long nonce;

		Connection(Policy policy, long nonce) {
			this.policy = policy;
			this.nonce = nonce;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				// A null binder goes down the RemoteException path, so it also ends in
				// dontAllow(NOT_LICENSED).
				if (service == null)
					throw new RemoteException("no licensing service");
				new LicensingServiceProxy(service).checkLicense(nonce, context.getPackageName(), new ResultListener(policy, nonce));
			} catch (RemoteException e) {
				policy.dontAllow(NOT_LICENSED);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	private class ResultListener extends LicenseResultListenerStub {
		private final Policy policy;
		private final long nonce;

		ResultListener(Policy policy, long nonce) {
			this.policy = policy;
			this.nonce = nonce;
		}

		@Override
		public void onLicenseResult(int responseCode, String signedData, String signature) {
			verify(policy, nonce, responseCode, signedData, signature);
		}
	}
}

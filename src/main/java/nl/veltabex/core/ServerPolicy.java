package nl.veltabex.core;

import android.app.Activity;
import android.os.Handler;

/**
 * Forwards the licence outcome to a handler on the UI thread: what is ALLOW or DONT_ALLOW, arg1 the
 * response code, obj the activity that started the check.
 */
public class ServerPolicy implements Policy {
	public static final int ALLOW = 1;
	public static final int DONT_ALLOW = 2;

	private final Activity activity;
	private final Handler handler;

	public ServerPolicy(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void allow(int reason) {
		// Only queues a message; the handler's thread acts on it, so this may be called from any
		// thread.
		handler.obtainMessage(ALLOW, reason, 0, activity).sendToTarget();
	}

	@Override
	public void dontAllow(int reason) {
		handler.obtainMessage(DONT_ALLOW, reason, 0, activity).sendToTarget();
	}
}

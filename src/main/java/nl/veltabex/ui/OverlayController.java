/*
 * Overlay hooks that the base activity calls on create, resume and pause. Every hook and
 * setCallback does nothing, and the queries return fixed values: available, but never running,
 * blocked or visible. showOverlay always returns false, and hideOverlay only sets the given root
 * to GONE.
 */
package nl.veltabex.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class OverlayController {

	public static int counter = 0;
	
	public void onActivityCreated(Activity activity) {		
	}

	public void onActivityResumed(Activity activity) {		
	}


	public void onActivityPaused(Activity activity) {		
	}

	public void setCallback(OverlayListener aCallback) {							
	}
	
	public boolean isRunning() {
		return false;
	}

	public boolean isBlocked() {
		return false;
	}

	public boolean isAvailable() {
		return true;
	}

	public void reset() {		
	}
																				
	public void hideOverlay(final Activity theActivity, final ViewGroup aRoot) {
		aRoot.setVisibility(View.GONE);					
	}

	public boolean showOverlay(final Handler aHandler, final Activity theActivity, final ViewGroup amOverlayView) {
		return false;
	}

	public boolean isVisible() {
		return false;
	}
}

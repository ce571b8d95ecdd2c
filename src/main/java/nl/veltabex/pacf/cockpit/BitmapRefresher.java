/*
 * A UI-thread job that invalidates four instruments and picks the weapon button's bitmap. It then
 * sets dirty so that CockpitView.refreshGauges may post it again. The lock guards dirty between
 * the poster and this run.
 */
package nl.veltabex.pacf.cockpit;

import android.graphics.Bitmap;

class BitmapRefresher implements Runnable {
	final CockpitView cockpit;
	public boolean dirty;
	public Object lock;

	BitmapRefresher(CockpitView parent) {
		cockpit = parent;
		dirty = true;
		lock = new Object();
	}

	@Override
	public void run() {
		synchronized (lock) {
			try {
				cockpit.altimeter.invalidate();
				cockpit.oilMeter.invalidate();
				cockpit.compass.invalidate();
				cockpit.bearingIndicator.invalidate();

				Bitmap bitmap = cockpit.gunIcon;

				// The gun icon is the default. With weapons disabled it shows the torpedo icon
				// while isReloading() is true, and otherwise the bomb icon.
				if (!cockpit.cockpitControls.isWeaponEnabled()) {
					if (cockpit.cockpitControls.isReloading()) {
						bitmap = cockpit.torpedoIcon;
					} else {
						bitmap = cockpit.bombIcon;
					}
				}
				// Identity check on the cached bitmap, so setImageBitmap is only called when the
				// choice changes.
				if (bitmap != cockpit.lastWeaponIcon) {
					cockpit.lastWeaponIcon = bitmap;
					cockpit.weaponButton.setImageBitmap(bitmap);
				}
				cockpit.updateWeaponIcon();
			} catch (Exception e) {
				// errors while refreshing are ignored
			}
			// Set outside the try, so a failed refresh still lets the next one be scheduled.
			dirty = true;
		}
	}
};

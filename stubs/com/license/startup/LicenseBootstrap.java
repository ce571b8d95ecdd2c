// Stand-in: the outside class com.license.startup.LicenseBootstrap cannot be had; this replacement does nothing
// and never touches the licence result.
package com.license.startup;

import android.app.Activity;

public final class LicenseBootstrap {
    public static void start(Activity activity) {
    }
}

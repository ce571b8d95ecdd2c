// Stand-in: the outside class com.security.SecurityBootstrap cannot be had; this replacement does nothing
// and never touches the licence result.
package com.security;

import android.app.Activity;

public final class SecurityBootstrap {
    public static void start(Activity activity) {
    }
}

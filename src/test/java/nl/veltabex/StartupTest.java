/*
 * Checks the boot from the splash screen to the main menu, and the splash screen's licence check.
 * Each test runs on its own AppHost, which is closed afterwards. The licence test reuses the
 * checker held by the booted splash activity. It runs that checker three times against different
 * service setups and collects each Policy callback in call order.
 */
package nl.veltabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.ProgressBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import nl.veltabex.core.DebugLog;
import nl.veltabex.core.LicenseChecker;
import nl.veltabex.core.LicenseResultListenerStub;
import nl.veltabex.core.Policy;
import nl.veltabex.core.SplashActivity;
import nl.veltabex.pacf.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Time budget for the boot in milliseconds, also used by MenuTest.
     */
    static final long BOOT_MS = 300000;
    private final AppHost host = new AppHost();

    @After
    public void close() {
        host.close();
    }

    @Test
    public void bootFillsTheProgressBarAndOpensTheMenuWithTheLicenceRefused() {
        // The core is cleared first, so the boot has to build it rather than reuse one a previous
        // test installed.
        DebugLog.coreInstance = null;
        Activity menu = host.launch(BOOT_MS);
        // host.launched is the splash activity, which can still be read after the menu has taken
        // over.
        ProgressBar bar = host.launched.findViewById(ViewIds.progressBar);
        assertTrue(bar.getMax() > 0);
        // A positive max that equals the progress means the bar was filled completely.
        assertEquals(bar.getMax(), bar.getProgress());
        assertTrue(menu instanceof WelcomeActivity);
        assertFalse(DebugLog.paused);
    }

    /** The launcher's own checker refuses: the stand-in's answer, a failed bind, a forged LICENSED answer. */
    @Test
    public void licenceCheckRefusesWithoutAVerifiedAnswer() throws Exception {
        host.launch(BOOT_MS);
        // licenseChecker is a private field, so it is read by reflection.
        Field f = SplashActivity.class.getDeclaredField("licenseChecker");
        f.setAccessible(true);
        LicenseChecker checker = (LicenseChecker) f.get(host.launched);
        List<String> outcomes = new ArrayList<>();
        Policy policy = new Policy() {
            public void allow(int reason) { outcomes.add("allow"); }
            public void dontAllow(int reason) { outcomes.add("refuse " + reason); }
        };
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The first check runs before any licensing service is registered with Robolectric.
        checker.check(policy);
        ShadowLooper.idleMainLooper();
        // The second check can bind to a binder registered for the store package. That binder
        // reads the nonce and package name in the order the checker wrote them and echoes both
        // into a response with code 0. The signature sent with the response has to be rejected by
        // the checker.
        app.setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "x"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // The interface token is checked first, as a real stub would check it, before the
                // arguments are read.
                data.enforceInterface("com.android.vending.licensing.ILicensingService");
                String signed = "0|" + data.readLong() + "|" + data.readString() + "|1|user|1";
                LicenseResultListenerStub.asInterface(data.readStrongBinder()).onLicenseResult(0, signed, "AAAA");
                return true;
            }
        });
        checker.check(policy);
        ShadowLooper.idleMainLooper();
        // For the third check, the licensing action is declared unbindable, so the bind itself
        // fails.
        app.declareActionUnbindable("com.android.vending.licensing.ILicensingService");
        checker.check(policy);
        ShadowLooper.idleMainLooper();
        // In call order, the first and third checks are refused with reason 1, and the answered
        // but unverified one with reason 0.
        assertEquals(List.of("refuse 1", "refuse 0", "refuse 1"), outcomes);
        // A refused licence does not leave the core paused.
        assertFalse(DebugLog.paused);
    }
}

/*
 * Splash entry that starts a license check before the parent splash setup runs. It marks the
 * version as licensed, deactivates splashState, builds a ServerPolicy reporting to licenseHandler
 * and a LicenseChecker whose stored state is keyed by the package name and the device's
 * ANDROID_ID, then runs the check. After super.onCreate it starts the license and security
 * bootstraps. onDestroy shuts the checker down before the parent teardown.
 */
package nl.veltabex.core;

import android.os.Bundle;
import android.provider.Settings;

import com.license.startup.LicenseBootstrap;
import com.security.SecurityBootstrap;

import nl.veltabex.pacf.SplashPacificFighterActivity;

public class SplashActivity extends SplashPacificFighterActivity {
  // Generate your own 20 random bytes, and put them here.
  private static final byte[] keyBytes = new byte[] { 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

  private Policy policy;
  private LicenseChecker licenseChecker;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    licensedVersion = true;
    splashState.setActive(false);
    
    // The device's ANDROID_ID, combined with the package name to key the checker's stored data.
    String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

    policy = new ServerPolicy(this, licenseHandler);

    licenseChecker = new LicenseChecker(this, new PreferenceObfuscator(this,
        new SaltedDeviceKey(keyBytes, getPackageName(), deviceId)),
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApcPhH9FMCvlIsp4bOP4M"
            + "/uP2UgihgL2p/8lkR79QwWDEG9le9B5gypXJnOeLFY8vLrLg0LDJCEkseEBzLfSw"
            + "sWle83CBLPfA8n2eaDQpWB4f94M9s52qYMADBqsFW8CswyvI20n1b5gIFz9aBPTW"
            + "lhMGUSCR2xRTsvQvEhNbhai5iMsbUkUFxSQS6zU6ezbWPPm+6g1RYm7idiPaUMEW"
            + "4XmqR2jLFWrxjEObkERy0oKXKtLm5QAsOYkjS1Y9vBUsk81D490HLgXbN8m18cNR"
            + "GULRmf0Zv6W6FI82G7an6PrZ6+2F8TnOnRZ94wW8ICRyMsHav1VkO1Rztw087Ria" + "mQIDAQAB");
    licenseChecker.check(policy);

    super.onCreate(savedInstanceState);
    LicenseBootstrap.start(this);
    SecurityBootstrap.start(this);
  }

  @Override
  protected void onDestroy() {
    // Null if onCreate ended before the checker was created.
    if (licenseChecker != null)
      licenseChecker.shutdown();
    super.onDestroy();
  }
}

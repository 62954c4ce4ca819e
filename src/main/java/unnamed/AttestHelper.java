package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;

/** The device's side of the server's attestation challenge, and the system's background restriction of the app. */
public final class AttestHelper {
    private AttestHelper() {
    }

    /** The signing key "telsanix_attest_v1" in the Android key store, attested with the server's challenge. */
    public static void createKey(byte[] challenge) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        generator.initialize(new KeyGenParameterSpec.Builder("telsanix_attest_v1", KeyProperties.PURPOSE_SIGN)
                .setDigests(KeyProperties.DIGEST_SHA256).setAttestationChallenge(challenge).build());
        generator.generateKeyPair();
    }

    /** 2: the user restricted the app in the background; 1: not restricted; 0: the system can't say (before Android 9). */
    public static int getBackgroundRestrictionStatus(Context context, String packageName) {
        if (Build.VERSION.SDK_INT < 28)
            return 0;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isBackgroundRestricted() ? 2 : 1;
    }
}

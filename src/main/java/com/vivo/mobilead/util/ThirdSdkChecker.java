/*
 * Decides, per ad type, whether ads can be served through one of three SDK families, named here
 * Gdt, Ks and Tt. Each public check first calls its family's private support check, which loads a
 * base class by name and then asks a version checker. Only after that does it load one or two more
 * classes and require the MobileAdManager SdkConfig to have both the family flag and isThird set.
 * Class names are produced by decoding calls at run time, and an absent class shows up as
 * ClassNotFoundException, which becomes false. Nothing is cached, so every call repeats the class
 * loading and config reads.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

public class ThirdSdkChecker {
    /**
     * The support check runs first, so when the base SDK or its version is rejected, no further
     * class lookups or config reads happen.
     */
    public static boolean isGdtFirstAdAvailable() {
        boolean supported = isGdtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            // Class.forName loads and initializes the class, but only whether it is found matters;
            // the returned Class is discarded.
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 217));
            // The class lookup comes first, so the config is read only when the class exists; both
            // flags must be true for available to become true.
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isGdt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        // Only ClassNotFoundException is caught in these checks; an exception from a decoding call
        // or a config call reaches the caller, while the support checks catch every Exception.
        return available;
    }

    /**
     * Follows the same steps as the first Gdt check but needs a different class; when that class
     * is missing, the catch leaves available false.
     */
    public static boolean isGdtSecondAdAvailable() {
        boolean supported = isGdtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            // Each check decodes its own class name on every call, so a change to one ad type's
            // class never affects the others.
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 197));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isGdt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    public static boolean isGdtThirdAdAvailable() {
        boolean supported = isGdtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 234));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isGdt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * Needs two classes; both lookups must succeed before the config flags are read.
     */
    public static boolean isGdtFourthAdAvailable() {
        boolean supported = isGdtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 240));
            // If the first lookup fails, control jumps straight to the catch, so this second
            // lookup never runs and the result is false.
            Class.forName(StringDecoder.decode(new byte[]{}, 89));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isGdt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * A two-class check like the fourth; the lookup order only decides which missing class ends
     * the check first, not the result.
     */
    public static boolean isGdtFifthAdAvailable() {
        boolean supported = isGdtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 169));
            Class.forName(StringDecoder.decode(new byte[]{}, 202));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isGdt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * With one class to load, this check fails only for a missing class, a rejected support check
     * or an unset flag.
     */
    public static boolean isGdtSixthAdAvailable() {
        boolean supported = isGdtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 179));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isGdt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * The last Gdt check has the same gating as the others: support, one class, then isGdt and
     * isThird.
     */
    public static boolean isGdtSeventhAdAvailable() {
        boolean supported = isGdtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 129));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isGdt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    // The base SDK class must be present and its version supported
    private static boolean isGdtSdkSupported() {
        boolean available = false;
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 225));
            // matchesVersion is called only after the base class is found; any exception from it
            // or from decoding is swallowed and gives false.
            available = com.vivo.mobilead.util.sdkversion.GdtVersionCheck.matchesVersion();
        } catch (Exception e) {
        }
        return available;
    }

    /**
     * Unlike the Gdt check, this returns straight from inside try; any Exception, a missing base
     * class included, gives false.
     */
    private static boolean isKsSdkSupported() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 189));
            // The version check runs only when the base class loaded, so an absent SDK is rejected
            // without any version work.
            return com.vivo.mobilead.util.sdkversion.KsVersionCheck.matchesVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same structure as the Ks support check: the base class must be present before TtVersionCheck
     * is consulted.
     */
    private static boolean isTtSdkSupported() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 161));
            return com.vivo.mobilead.util.sdkversion.TtVersionCheck.matchesVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks only that one class is present: no version check and no config flags, unlike the
     * family checks.
     */
    public static boolean isSdkClassPresent() {
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 93));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Needs two classes after the Ks support check; a failure of either lookup ends in the catch
     * with false.
     */
    public static boolean isKsFirstAdAvailable() {
        boolean supported = isKsSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 64));
            Class.forName(StringDecoder.decode(new byte[]{}, 71));
            // Gated by isKs, not isGdt, so each family's ad types depend on their own flag plus
            // the shared isThird flag.
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isKs() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * A single-class Ks check; a missing class or an unset isKs or isThird flag leaves available
     * false.
     */
    public static boolean isKsSecondAdAvailable() {
        boolean supported = isKsSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 114));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isKs() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * Same gating as the second Ks check, with its own decoded class name.
     */
    public static boolean isKsThirdAdAvailable() {
        boolean supported = isKsSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 35));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isKs() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * The support check result is read before any class loading, so an unsupported version
     * short-circuits this check too.
     */
    public static boolean isKsFourthAdAvailable() {
        boolean supported = isKsSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 178));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isKs() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * This lookup uses StringDecoder where some others use StringDecryptor; the gating that
     * follows is the same either way.
     */
    public static boolean isKsFifthAdAvailable() {
        boolean supported = isKsSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 18));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isKs() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * The last Ks check; the Ks family has six public checks, against seven each for Gdt and Tt.
     */
    public static boolean isKsSixthAdAvailable() {
        boolean supported = isKsSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 239));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isKs() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * Tt checks call isTtSdkSupported and require isTt together with isThird before reporting
     * true.
     */
    public static boolean isTtFirstAdAvailable() {
        boolean supported = isTtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 231));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isTt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * Two classes are needed here; the second is loaded only after the first is found.
     */
    public static boolean isTtSecondAdAvailable() {
        boolean supported = isTtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 238));
            // Both lookups must succeed before the config is read; a missing class here leaves
            // available false.
            Class.forName(StringDecoder.decode(new byte[]{}, 79));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isTt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * Both class names come from StringDecoder; if either class is missing, the check ends in the
     * catch.
     */
    public static boolean isTtThirdAdAvailable() {
        boolean supported = isTtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 95));
            Class.forName(StringDecoder.decode(new byte[]{}, 5));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isTt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * A one-class Tt check; the result is true only when support, class presence and both flags
     * all hold.
     */
    public static boolean isTtFourthAdAvailable() {
        boolean supported = isTtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 173));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isTt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * Repeats the Tt gating with its own class name; a missing class ends in the catch, so the
     * result stays false.
     */
    public static boolean isTtFifthAdAvailable() {
        boolean supported = isTtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 170));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isTt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * Nothing is cached, so repeated calls redo the support check, class lookup and config reads
     * each time.
     */
    public static boolean isTtSixthAdAvailable() {
        boolean supported = isTtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 204));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isTt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * The last Tt check; like every public check here, it reports false whenever any step fails.
     */
    public static boolean isTtSeventhAdAvailable() {
        boolean supported = isTtSdkSupported();
        boolean available = false;
        if (!supported) {
            return false;
        }
        try {
            Class.forName(StringDecryptor.decryptToString(new byte[]{}, 67));
            if (com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isTt() && com.vivo.mobilead.manager.MobileAdManager.getInstance().getSdkConfig().isThird()) {
                available = true;
            }
        } catch (ClassNotFoundException e) {
        }
        return available;
    }
}

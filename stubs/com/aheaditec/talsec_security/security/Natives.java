// Stand-in for the native security SDK's bridge (not available here): its native probes find nothing.
package com.aheaditec.talsec_security.security;

import android.content.Context;
import android.content.pm.Signature;
import android.util.Pair;

import guard.IntegrityCheck;

import java.util.Arrays;

public class Natives {
    public static final Natives a = new Natives();

    /** The app's installer, or null when it is among the given ones. */
    public String e(Context context, String[] installers) {
        return unlisted(context.getPackageManager().getInstallerPackageName(context.getPackageName()), installers);
    }

    /** The app's package name, or null when it is among the given ones. */
    public String d(Context context, String[] packageNames) {
        return unlisted(context.getPackageName(), packageNames);
    }

    /** Null when the app's one signer has one of the given hashes (hex, either case), else a pair of its hash (or null). */
    public Pair<String, String> a(Context context, String[] hashes) throws Exception {
        Signature[] signers = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
        String hash = signers != null && signers.length == 1 ? IntegrityCheck.signatureHash(signers[0]) : null;
        return hash != null && Arrays.stream(hashes).anyMatch(hash::equalsIgnoreCase) ? null : new Pair<>(hash, null);
    }

    public boolean k() {
        return false;
    }

    public boolean l() {
        return false;
    }

    public boolean h() {
        return false;
    }

    private static String unlisted(String value, String[] listed) {
        return Arrays.asList(listed).contains(value) ? null : String.valueOf(value);
    }
}

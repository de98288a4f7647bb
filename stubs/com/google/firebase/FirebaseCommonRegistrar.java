// Stand-in for firebase-common's registrar (not served here): only the installer entry's value.
package com.google.firebase;

public class FirebaseCommonRegistrar {
    /** The installer name as an entry value: spaces and slashes become underscores. */
    public static String a(String installer) {
        return installer.replace(' ', '_').replace('/', '_');
    }
}

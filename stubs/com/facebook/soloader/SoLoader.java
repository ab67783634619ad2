// Stand-in for SoLoader (com.facebook.soloader), React Native's native library loader: this host loads no
// Android native library, so it only takes note that it was initialized.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }
}

package com.brabeto.tourist;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric (src/test/resources/robolectric.properties): the JVM host has no Android native
 * libraries and installs the app with no nativeLibraryDir, so SoLoader's set-up, which Fresco
 * runs at app start, is skipped there.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}

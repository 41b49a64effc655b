package com.brabeto.tourist.ui.huawei.cardoperation;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * NfcManager that asks for the adapter each time (Robolectric's keeps the "no NFC" it found at app start), so a test
 * that gives the phone NFC (FEATURE_NFC + ShadowNfcAdapter.setNfcHardwareExists) gets it. Set for all tests in
 * robolectric.properties: a shadow set on one class breaks NfcManagers another class's app objects made.
 */
@Implements(NfcManager.class)
public class NfcOnShadow {
    @Implementation
    protected NfcAdapter getDefaultAdapter() {
        try {
            return ReflectionHelpers.callStaticMethod(NfcAdapter.class, "getNfcAdapter",
                    ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        } catch (UnsupportedOperationException noNfc) {
            return null;
        }
    }
}

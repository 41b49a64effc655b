package com.brabeto.tourist.ui.huawei.cardoperation;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** A phone with an NFC adapter: Robolectric's NfcManager keeps the "no NFC" it found at app start. */
@Implements(NfcManager.class)
public class NfcOnShadow {
    @Implementation
    protected NfcAdapter getDefaultAdapter() {
        return ReflectionHelpers.callStaticMethod(NfcAdapter.class, "getNfcAdapter",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
    }
}

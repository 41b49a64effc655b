package com.norvivia.networking.cache;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5 for cached image bytes; the stored form is Base64 text. */
public class AesCrypto {

    private static byte[] run(int mode, byte[] data, byte[] iv, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static String encrypt(byte[] data, byte[] iv, byte[] key) throws GeneralSecurityException {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, data, iv, key), Base64.NO_WRAP);
    }

    /** Anything that cannot be decrypted (plain data, a bad key) is reported as IllegalBlockSizeException. */
    public static byte[] decrypt(byte[] stored, byte[] iv, byte[] key) throws IllegalBlockSizeException, BadPaddingException {
        try {
            return run(Cipher.DECRYPT_MODE, Base64.decode(stored, Base64.NO_WRAP), iv, key);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw e;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalBlockSizeException(e.toString());
        }
    }
}

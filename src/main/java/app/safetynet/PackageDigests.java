/*
 * Computes Base64 SHA-256 fingerprints, without line wrapping, for a package's signing
 * certificates and for the running app's own APK file. computeDigest streams any input through a
 * MessageDigest and closes the stream afterwards. readApkBytes feeds it the file at the package
 * code path.
 */
package app.safetynet;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class PackageDigests {
	/**
	 * Returns an empty list when the package is not found. A signature whose digest cannot be
	 * created is skipped, so the list may be shorter than the number of signatures.
	 */
	public static List<String> getSigningHashes(Context context, String packageName) {
		List<String> ret = new ArrayList<>();
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return ret;
		}
		for (Signature signature : pi.signatures) {
			try {
				MessageDigest md = MessageDigest.getInstance("SHA-256");
				md.update(signature.toByteArray());
				ret.add(Base64.encodeToString(md.digest(), Base64.NO_WRAP));
			}
			catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public static String getApkHash(Context context) {
		return Base64.encodeToString(readApkBytes(context), Base64.NO_WRAP);
	}

	/**
	 * Any failure while opening or hashing the APK is printed and turned into a null return.
	 */
	private static byte[] readApkBytes(Context context) {
		String packageCodePath = context.getPackageCodePath();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(packageCodePath);
			return computeDigest(fis, "SHA-256");
		}
		catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads to end of stream in 2048-byte chunks so that every byte passes through the
	 * DigestInputStream. The finally block closes the caller's stream even when reading throws.
	 */
	public static byte[] computeDigest(InputStream is, String algorithm)
			throws Throwable {
		MessageDigest digest = MessageDigest.getInstance(algorithm);
		try {
			DigestInputStream dis = new DigestInputStream(is, digest);
			byte[] buffer = new byte[2048];
			int numRead;
			do {
				numRead = dis.read(buffer);
			} while (numRead != -1);
			dis.close();
		} finally {
			is.close();
		}
		return digest.digest();
	}

}

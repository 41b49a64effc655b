/*
 * Builds TLS socket factories whose trust comes from certificates stored as raw resources. Each
 * getter loads a KeyStore from the given resource ids and returns null when the list is empty.
 * Otherwise it returns a factory cached in a static field after the first build, so later calls
 * reuse it whatever ids they pass. createSslContext pairs a CombinedTrustManager over the store
 * with optional key managers and initializes a TLS SSLContext.
 */
package net.ralmero;

import android.content.Context;

import app.logging.Logger;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SslSocketFactoryProvider {

	/**
	 * Key material source read by createSslContext when cachedClient is true.
	 */
	private KeyStore keyStore;

	/**
	 * Static caches shared by all instances and filled once per process; each getter uses its own
	 * field.
	 */
	private static SSLSocketFactory plainSocketFactory;

	private static SSLSocketFactory cachedSocketFactory;

	private static SSLSocketFactory certSocketFactory;

	/**
	 * Key managers are built from keyStore only when cachedClient is true. Otherwise null is
	 * passed and SSLContext.init falls back to its default key manager lookup. A null SecureRandom
	 * likewise lets the provider pick its default source.
	 */
	private SSLContext createSslContext(KeyStore trustStore, boolean cachedClient, Context context) {
		TrustManager[] trustManagers = new TrustManager[] { new CombinedTrustManager(trustStore) };
		KeyManager[] keyManagers = null;
		if (cachedClient) {
			try {
				KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory
						.getDefaultAlgorithm());
				keyManagerFactory.init(keyStore, "".toCharArray());
				keyManagers = keyManagerFactory.getKeyManagers();
			}
			catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(
						"NoSuchAlgorithmException indicates that a requested algorithm could not be found. ");
			}
			catch (UnrecoverableKeyException e) {
				throw new RuntimeException("a key cannot be recovered from a KeyStore.");
			}
			catch (KeyStoreException e) {
				throw new RuntimeException("general KeyStore exception.");
			}
		}
		SSLContext sslcontext;
		SecureRandom random = null;
		try {
			sslcontext = SSLContext.getInstance("TLS");
			sslcontext.init(keyManagers, trustManagers, random);
		}
		catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("a requested algorithm could not be found. ");
		}
		catch (KeyManagementException e) {
			throw new RuntimeException(
					"thrown to indicate an exception during processing an operation concerning key management. ");
		}
		return sslcontext;
	}

	/**
	 * Loads the store on every call, even when the factory is already cached. The store only
	 * decides between null, for an empty list, and the factory; a bad resource throws
	 * RuntimeException.
	 */
	public synchronized SSLSocketFactory getPlainSocketFactory(Context context, List<Integer> certs) {
		KeyStore store = loadKeyStore(context, certs);
		if (store != null) {
			if (plainSocketFactory == null) {
				plainSocketFactory = createSslContext(store, false, context).getSocketFactory();
			}
			return plainSocketFactory;
		}
		return null;
	}

	/**
	 * Same flow as getPlainSocketFactory with its own static cache, also passing false for
	 * cachedClient.
	 */
	public synchronized SSLSocketFactory getCachedSocketFactory(Context context, List<Integer> certs) {
		KeyStore store = loadKeyStore(context, certs);
		if (store != null) {
			if (cachedSocketFactory == null) {
				cachedSocketFactory = createSslContext(store, false, context).getSocketFactory();
			}
			return cachedSocketFactory;
		}
		return null;
	}

	/**
	 * Same flow again with a third static cache and cachedClient false.
	 */
	public synchronized SSLSocketFactory getCertSocketFactory(Context context, List<Integer> certs) {
		KeyStore store = loadKeyStore(context, certs);
		if (store != null) {
			if (certSocketFactory == null) {
				certSocketFactory = createSslContext(store, false, context).getSocketFactory();
			}
			return certSocketFactory;
		}
		return null;
	}

	/**
	 * An empty list gives null. Otherwise each nonzero id is read as an X.509 certificate into a
	 * new default-type store, under alias "ca" plus its list position. Zero ids are skipped but
	 * still advance the index; for example ids [0, R1, R2] give aliases ca1 and ca2. Any failure,
	 * including an unreadable resource, is rethrown as RuntimeException.
	 */
	public KeyStore loadKeyStore(Context context, List<Integer> certResIds) {
		int index = 0;
		KeyStore retKeyStore;
		if (certResIds.size() != 0) {
			try {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				retKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// load(null, null) initializes an empty store, which must happen before entries
				// can be set.
				retKeyStore.load(null, null);

				for (Integer certResId : certResIds) {
					Certificate ca = null;
					if (certResId != 0) {
						Logger.debug("loadTrustStore cert1");
						InputStream caInput = context.getResources().openRawResource(certResId);
						try {
							ca = cf.generateCertificate(caInput);
						} finally {
							caInput.close();
						}
					}
					if (certResId != 0) {
						retKeyStore.setCertificateEntry("ca" + index, ca);
					}
					index++;
				}
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
			return retKeyStore;
		} else {
			return null;
		}
	}
}

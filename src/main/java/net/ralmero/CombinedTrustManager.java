/*
 * X509TrustManager that checks certificate chains against the trust entries of a given KeyStore.
 * The constructor wraps the store in KeyStoreTrustManager, which builds a platform
 * TrustManagerFactory over that store and keeps its first X509TrustManager. Both check methods
 * forward to it, and the accepted issuers are captured once at construction.
 */
package net.ralmero;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CombinedTrustManager implements X509TrustManager {

	/**
	 * Holds the KeyStoreTrustManager built for the passed store; every check delegates to it.
	 */
	private X509TrustManager defaultTrustManager;

	/**
	 * Read once at construction and returned as is by getAcceptedIssuers.
	 */
	private X509Certificate[] acceptedIssuers;

	public CombinedTrustManager(KeyStore store) {
		try {
			String algorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
			tmf.init((KeyStore) null); // Use the default cacerts
			defaultTrustManager = new KeyStoreTrustManager(store);
			acceptedIssuers = defaultTrustManager.getAcceptedIssuers();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("TrustManagerFactory.getDefaultAlgorithm() not valid");
		}
		catch (KeyStoreException e) {
			throw new RuntimeException("invalid keystore");
		}
	}

	/**
	 * Returns the first X509TrustManager the factory produced, or null if it produced none.
	 */
	static X509TrustManager findX509TrustManager(TrustManagerFactory factory) {
		TrustManager tms[] = factory.getTrustManagers();
		for (int i = 0; i < tms.length; ++i) {
			if (tms[i] instanceof X509TrustManager)
				return (X509TrustManager) tms[i];
		}
		return null;
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		return acceptedIssuers;
	}

	static class KeyStoreTrustManager implements X509TrustManager {
		private X509TrustManager trustManager;

		/**
		 * Initializing with the given store makes the factory trust that store's certificate
		 * entries. A missing X509 manager raises IllegalStateException, and other security errors
		 * are wrapped in RuntimeException.
		 */
		KeyStoreTrustManager(KeyStore keyStore) {
			try {
				String algorithm = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
				tmf.init(keyStore);
				trustManager = CombinedTrustManager.findX509TrustManager(tmf);
				if (trustManager == null) {
					throw new IllegalStateException("Couldn't find X509TrustManager");
				}
			}
			catch (GeneralSecurityException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			trustManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			trustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return trustManager.getAcceptedIssuers();
		}
	}
}

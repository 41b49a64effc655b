/*
 * Wraps the platform's default X.509 trust manager, forwarding every client and server chain check
 * to a DefaultTrustManager built when the object is created. getAcceptedIssuers answers from its
 * own empty array rather than asking the delegate. DefaultTrustManager sets up the
 * default-algorithm TrustManagerFactory with a KeyStore (null here, so the factory uses its
 * default trust material) and keeps the first X509TrustManager it finds.
 */
package ocap;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DelegatingTrustManager implements X509TrustManager {
	/**
	 * Built in the field initializer, so any factory failure surfaces as an unchecked exception
	 * from this class's constructor.
	 */
	private X509TrustManager delegate = new DefaultTrustManager(null);
	private X509Certificate[] acceptedIssuers = new X509Certificate[0];

	/**
	 * Returns the first X509TrustManager in the factory's array, or null when none is present.
	 */
	static X509TrustManager findX509TrustManager(TrustManagerFactory tmf) {
		TrustManager tms[] = tmf.getTrustManagers();
		for (int i = 0; i < tms.length; i++) {
			if (tms[i] instanceof X509TrustManager) {
				return (X509TrustManager) tms[i];
			}
		}

		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
		delegate.checkClientTrusted(x509Certificates, s);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
		throws CertificateException {
		delegate.checkServerTrusted(x509Certificates, s);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Always a zero-length array, independent of the delegate's issuers.
		return acceptedIssuers;
	}

	static class DefaultTrustManager implements X509TrustManager {
		private X509TrustManager delegate;

		DefaultTrustManager(KeyStore keyStore) {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(keyStore);
				this.delegate = findX509TrustManager(tmf);
				// Rejecting a null here guarantees the check methods below never dereference a
				// missing delegate.
				if (this.delegate == null) {
					throw new IllegalStateException("Couldn't find X509TrustManager");
				}
			} catch (GeneralSecurityException ex) {
				// Wraps checked errors such as a missing algorithm or keystore problem so the
				// constructor needs no throws clause.
				throw new RuntimeException(ex);
			}
		}

		@Override
		public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
			throws CertificateException {
			delegate.checkClientTrusted(x509Certificates, s);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
			throws CertificateException {
			delegate.checkServerTrusted(x509Certificates, s);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return delegate.getAcceptedIssuers();
		}
	}
}

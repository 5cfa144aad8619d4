/*
 * X509TrustManager that hands each check to the platform's default X509 trust manager, which it
 * looks up once at construction. If no default is found, both chain checks throw
 * CertificateException and getAcceptedIssuers returns an empty array, so every chain check fails.
 */
package com.lorrono.comics.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AcceptAllTrustManager implements X509TrustManager {

	/** 系统默认的证书校验器，找不到时为 null */
	private final X509TrustManager defaultTrustManager;

	public AcceptAllTrustManager() {
		defaultTrustManager = findDefaultTrustManager();
	}

	private static X509TrustManager findDefaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system's default set of trusted
			// certificates.
			factory.init((KeyStore) null);
			// The first X509TrustManager in the returned array is used; managers of other types
			// are skipped.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		// Reached when the factory throws or offers no X509 manager; each check method then takes
		// its null branch.
		return null;
	}

	/**
	 * 检查客户端证书链是否受信，否则抛异常
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager");
		}
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	/**
	 * 检查服务端证书链是否受信，否则抛异常
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (defaultTrustManager == null) {
			throw new CertificateException("No default trust manager");
		}
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	/**
	 * @return 受信的认证机构证书
	 */
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		if (defaultTrustManager == null) {
			return new X509Certificate[0];
		}
		return defaultTrustManager.getAcceptedIssuers();
	}
}

/*
 * Supplies TLS sockets to Apache HttpClient. The SSLContext is built lazily on the first socket
 * request and then reused for the life of the factory. It is chosen by the trustDefault flag,
 * which is fixed at construction. connectSocket creates or reuses a socket, optionally binds it
 * locally, then connects using the timeouts from HttpParams.
 */
package com.lorrono.comics.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Layered socket factory for Apache HttpClient. Its sockets come from a TLS context whose trust
 * manager is AcceptAllTrustManager when trustDefault is false, and from the system's default
 * context when it is true.
 */
public class LenientSSLSocketFactory implements LayeredSocketFactory {
	
	/**
	 * Wraps any setup failure, such as an unsupported protocol or an init error, in an IOException
	 * carrying only the message, so callers deal with one exception type.
	 */
	private static SSLContext createTrustAllContext() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new AcceptAllTrustManager() }, null);
			return context;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}
	}
	
	private SSLContext sslContext = null;
	/** 为 true 时使用系统默认 SSLContext */
	private boolean trustDefault = true;
	public LenientSSLSocketFactory(boolean trustDefault) {
		super();
		this.trustDefault = trustDefault;
	}

	private SSLContext getSslContext() throws IOException {
		// Built on first use and cached, so the choice between the default context and the custom
		// one is made once per factory instance.
		if (null == sslContext) {
			if (trustDefault) {
				try {
					sslContext = SSLContext.getDefault();
				} catch (Exception e) {
					throw new IOException(e.getMessage());
				}
			} else {
				sslContext = createTrustAllContext();
			}
		}
		return sslContext;
	}

	@Override
	public Socket connectSocket(final Socket socket, final String host, final int port,
			final InetAddress local, int localPort, final HttpParams params) throws IOException {
		
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);

		final InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		// A socket passed in must be an SSLSocket, or the cast throws ClassCastException; null
		// means a fresh, unconnected socket from createSocket.
		SSLSocket sslSocket = (SSLSocket) ((socket != null) ? socket : createSocket());
		
		// Binds only when a local address or a positive port is given; a negative port paired with
		// an address is raised to 0, which lets the system pick a port.
		if ((local != null) || (localPort > 0)) {
			int localport = localPort;
			if (localport < 0) {
				localport = 0;
			}
			InetSocketAddress isa =new InetSocketAddress(local, localport);
			sslSocket.bind(isa);
		}

		// A connTimeout of 0 means waiting with no limit, per Socket.connect; soTimeout is applied
		// after connecting and governs later reads.
		sslSocket.connect(remoteAddress, connTimeout);
		sslSocket.setSoTimeout(soTimeout);
		
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return getSslContext().getSocketFactory().createSocket();
	}

	@Override
	public boolean isSecure(Socket socket) {
		return true;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,boolean autoClose) throws IOException {
		return getSslContext().getSocketFactory()
				.createSocket(socket, host, port, autoClose);
	}

	@Override
	public boolean equals(Object obj) {
    	// Equality depends on class alone and ignores trustDefault, so two factories with
    	// different flags compare equal; hashCode matches by using the class hash.
    	return ((obj != null) && obj.getClass().equals(LenientSSLSocketFactory.class));
	}

	@Override
	public int hashCode() {
		return LenientSSLSocketFactory.class.hashCode();
	}

}

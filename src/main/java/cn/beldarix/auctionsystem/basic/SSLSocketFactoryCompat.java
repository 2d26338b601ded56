/*
 * A TLS SSLContext is built that checks server certificates with the one trust manager it is
 * given, and its socket factory is passed to the parent. The context is built in a static helper
 * because the super call must be the constructor's first statement.
 */
package cn.beldarix.auctionsystem.basic;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import evvolin.com.application.Tls12SocketFactory;

/**
 * TLS socket factory over the given trust manager, with TLS 1.1 and 1.2 turned on (see Tls12SocketFactory).
 */
public class SSLSocketFactoryCompat extends Tls12SocketFactory {

    public SSLSocketFactoryCompat(X509TrustManager trustManager) {
        super(socketFactory(trustManager));
    }

    private static SSLSocketFactory socketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the provider use its default.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Wrapping the error in IllegalStateException means the constructor throws no checked
            // exception; a failure shows up at construction.
            throw new IllegalStateException(e);
        }
    }
}

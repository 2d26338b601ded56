/*
 * Wraps another SSLSocketFactory so that each socket it makes comes back with TLS 1.1 and 1.2
 * added to its enabled protocols, wherever the socket supports them. Every createSocket overload
 * asks the wrapped factory for the socket and passes it through patch before returning it. Cipher
 * suites are reported unchanged from the wrapped factory.
 */
package evvolin.com.application;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Hands every socket on from the given factory with TLS 1.1 and 1.2 turned on, which older devices leave off.
 */
public class Tls12SocketFactory extends SSLSocketFactory {

    /**
     * Protocols to switch on in addition to those the socket already enables. Despite the name,
     * older protocols that were on stay on.
     */
    private static final String[] TLS_V12_ONLY = {"TLSv1.1", "TLSv1.2"};
    private final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    /**
     * Adds the wanted protocols to a TLS socket's enabled set and returns the same socket. A
     * socket that is not an SSLSocket passes through untouched.
     */
    private Socket patch(Socket s) {
        if (s instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) s;
            // A LinkedHashSet keeps the socket's own order and drops duplicates, so a protocol
            // that is already enabled is not listed twice. Example: enabled {TLSv1} and supported
            // {TLSv1, TLSv1.1, TLSv1.2} give {TLSv1, TLSv1.1, TLSv1.2}.
            Set<String> enabled = new LinkedHashSet<>(Arrays.asList(ssl.getEnabledProtocols()));
            List<String> supported = Arrays.asList(ssl.getSupportedProtocols());
            for (String protocol : TLS_V12_ONLY) {
                // Only supported names are added, because setEnabledProtocols rejects a protocol
                // the socket does not support.
                if (supported.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            ssl.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return s;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the existing socket s. autoClose tells the wrapped factory whether
        // closing the TLS socket also closes s.
        return patch(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return patch(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return patch(delegate.createSocket(address, port, localAddress, localPort));
    }
}

/*
 * Wraps the platform's default SSL socket factory and passes every call through unchanged except
 * the createSocket that takes an existing socket. That call opens a new TLS socket to the same
 * address and port and sets its SNI name from the connection's Host request property, falling back
 * to the host it was given. Each factory is tied to one connection, since it reads that
 * connection's header.
 */
package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * For an HTTPS connection opened to an IP that HTTP DNS gave: the TLS handshake names the real
 * host (the connection's Host header) in its SNI, so the server shows that host's certificate.
 * The caller checks the certificate against the real host with its own HostnameVerifier.
 */
public class TlsSniSocketFactory extends SSLSocketFactory {

    private final HttpsURLConnection connection;
    /**
     * Taken once, when the factory is made.
     */
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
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
    public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
        // A missing or empty Host header falls back to the host the call was given.
        String peerHost = connection.getRequestProperty("Host");
        if (peerHost == null || peerHost.isEmpty()) {
            peerHost = host;
        }
        // Read before the close, since the new socket needs this address.
        InetAddress address = plain.getInetAddress();
        if (autoClose) {
            plain.close();
        }
        // A new connection to the same address and port; the plain socket is not layered under it.
        SSLSocket socket = (SSLSocket) delegate.createSocket(address, port);
        SSLParameters parameters = socket.getSSLParameters();
        // Replaces any server names the parameters held with this single one.
        parameters.setServerNames(Collections.singletonList(new SNIHostName(peerHost)));
        socket.setSSLParameters(parameters);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // The remaining overloads pass straight through, with no SNI set.
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}

/*
 * Opens a connection through the base ConnectionFactory and, when one is returned, replaces its
 * SSL socket factory with a CustomSslSocketFactory.
 */
package com.raltatia;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Opens an {@link HttpsURLConnection} that uses a custom SSL socket factory.
 */
public final class SslTolerantConnection extends ConnectionFactory {
    @Override
    public final HttpURLConnection openConnection() {
        // The base connection must be an HttpsURLConnection or this cast throws
        // ClassCastException; a null result is returned as is.
        HttpsURLConnection httpsConn = (HttpsURLConnection) super.openConnection();
        if (httpsConn != null) {
            try {
                // If building the factory throws either checked exception, the connection keeps
                // its default socket factory.
                httpsConn.setSSLSocketFactory(new CustomSslSocketFactory());
            } catch (KeyManagementException ignored) {
            } catch (NoSuchAlgorithmException ignored) {
            }
        }
        return httpsConn;
    }

    public SslTolerantConnection(ConnectionSettings settings) {
        super(settings);
    }
}

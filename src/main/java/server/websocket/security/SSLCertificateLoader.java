package server.websocket.security;

import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.io.File;

import javax.net.ssl.SSLException;

/**
 * Builds the server's TLS context from ssl/cert.pem (certificate chain) and ssl/privkey.pem
 * (PKCS#8 key) in the working folder. Without them the server runs as plain ws.
 */
public class SSLCertificateLoader {

    public static SslContext getContext(String password) throws SSLException {
        File certificate = new File("ssl/cert.pem");
        File privateKey = new File("ssl/privkey.pem");

        if (!certificate.exists() || !privateKey.exists()) {
            return null;
        }

        return SslContextBuilder.forServer(certificate, privateKey, password.isEmpty() ? null : password).build();
    }
}

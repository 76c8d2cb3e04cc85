// Stand-in for the RaltaTia config and results servers (the SDK's `<baseUrl>/config/back` and its
// data API). It listens over HTTPS on loopback with a self-signed certificate made by keytool for
// 127.0.0.1, stores every body POSTed to it by path, answers GET <path> with what it stored, and
// serves GET /config/back from the config file it is given. Clients trust it through sslContext().
package com.raltatia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class RaltatiaApiStub implements AutoCloseable {

    /** One received upload: its path, its headers' content type and its body. */
    public static final class Received {
        public final String path;
        public final String contentType;
        public final byte[] body;

        Received(String path, String contentType, byte[] body) {
            this.path = path;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final char[] PASSWORD = "raltatia-stub".toCharArray();

    private final HttpsServer server;
    private final SSLContext sslContext;
    private final File configFile;
    private final List<Received> received = new ArrayList<>();

    /** Starts on the given loopback port (0 picks a free one); configFile may be null. */
    public RaltatiaApiStub(int port, File configFile) throws Exception {
        this.configFile = configFile;
        this.sslContext = makeSslContext();
        this.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** An SSL context that trusts this server's certificate. */
    public SSLContext sslContext() {
        return sslContext;
    }

    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                received.add(new Received(path, exchange.getRequestHeaders().getFirst("Content-Type"), body));
            }
            answer = ("{\"stored\":" + body.length + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/config/back")) {
            if (configFile != null && configFile.exists()) {
                answer = Files.readAllBytes(configFile.toPath());
            } else {
                status = 404;
                answer = new byte[0];
            }
        } else {
            StringBuilder sb = new StringBuilder("[");
            for (Received r : received()) {
                if (!r.path.equals(path)) continue;
                if (sb.length() > 1) sb.append(',');
                sb.append(new String(r.body, StandardCharsets.UTF_8));
            }
            answer = sb.append(']').toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Makes a key pair and self-signed certificate for 127.0.0.1 with the JDK's keytool. */
    private static SSLContext makeSslContext() throws Exception {
        File dir = Files.createTempDirectory("raltatia-stub").toFile();
        File store = new File(dir, "stub.p12");
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048",
                "-alias", "stub", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        readAll(p.getInputStream());
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }
}

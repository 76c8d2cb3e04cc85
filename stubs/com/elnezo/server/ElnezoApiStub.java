// Stand-in for the Elnezo (cuebiqsdk) REST API that the SDK's consent, GAID and location-status
// clients POST to. It listens on loopback, stores every JSON body it receives by path, answers 200,
// and lists what it stored on GET <path>. The SDK reaches it through the manifest meta-data
// com.elnezo.cuebiqsdk.API_BASE_URL (http://127.0.0.1:8093/ by default).
package com.elnezo.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class ElnezoApiStub implements AutoCloseable {

    /** One received request: its path and its (unzipped) body. */
    public static final class Received {
        public final String path;
        public final String body;

        Received(String path, String body) {
            this.path = path;
            this.body = body;
        }
    }

    private final ServerSocket socket;
    private final String storeFile;
    private final List<Received> received = new ArrayList<>();

    public ElnezoApiStub(int port, String storeFile) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.storeFile = storeFile;
        Thread t = new Thread(this::serve, "elnezo-api-stub");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized List<Received> received(String path) {
        List<Received> out = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) out.add(r);
        }
        return out;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket s = socket.accept()) {
                handle(s.getInputStream(), s.getOutputStream());
            } catch (IOException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    private void handle(InputStream in, OutputStream out) throws IOException {
        String[] request = readLine(in).split(" ");
        int length = -1;
        boolean chunked = false, gzip = false;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            String h = line.toLowerCase(Locale.ROOT);
            if (h.startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
            if (h.startsWith("transfer-encoding:") && h.contains("chunked")) chunked = true;
            if (h.startsWith("content-encoding:") && h.contains("gzip")) gzip = true;
        }
        String path = request.length > 1 ? request[1].replaceFirst("^/", "") : "";
        String answer;
        if ("POST".equals(request[0])) {
            byte[] body = chunked ? readChunked(in) : readN(in, Math.max(length, 0));
            if (gzip) body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
            store(new Received(path, new String(body, StandardCharsets.UTF_8)));
            answer = "{\"status\":\"ok\"}";
        } else {
            StringBuilder sb = new StringBuilder("[");
            for (Received r : received(path)) sb.append(sb.length() > 1 ? "," : "").append(r.body);
            answer = sb.append(']').toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private synchronized void store(Received r) throws IOException {
        received.add(r);
        if (storeFile != null) {
            try (FileOutputStream f = new FileOutputStream(storeFile, true)) {
                f.write((r.path + " " + r.body + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.US_ASCII.name());
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        return in.readNBytes(n);
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n = Integer.parseInt(readLine(in).trim(), 16); n > 0; n = Integer.parseInt(readLine(in).trim(), 16)) {
            b.write(readN(in, n));
            readLine(in);
        }
        readLine(in);
        return b.toByteArray();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    /** Runs the stand-in: [port, default 8093] [file to append received bodies to]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
        ElnezoApiStub stub = new ElnezoApiStub(port, args.length > 1 ? args[1] : null);
        System.out.println("Elnezo API stand-in on " + stub.baseUrl());
        Thread.currentThread().join();
    }
}

// Stand-in for the latency and speed-test hosts the RaltaTia config names: a plain HTTP server on
// loopback that answers HEAD and GET with 200, sends GET /bytes/<n> n bytes for download tests,
// and counts every request it gets, so a test can see what reached it.
package com.raltatia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public final class MeasurementServerStub implements AutoCloseable {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    /** Starts on the given loopback port (0 picks a free one). */
    public MeasurementServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int requestCount() {
        return requests.get();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        long size = 0;
        if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/bytes/")) {
            size = Long.parseLong(path.substring("/bytes/".length()));
        }
        exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) || size == 0 ? -1 : size);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[8192];
            for (long left = size; left > 0; left -= chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        }
    }
}

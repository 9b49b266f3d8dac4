/*
 * Serves a single byte array at /file over HTTP, on a loopback address and a free port. A request
 * without Range gets the first half, and then its handler blocks on a one-shot latch until release
 * or stop. After that the handler writes the rest, and later whole-file requests no longer block.
 * A request with Range gets the bytes from the given offset with status 206, and its header is
 * kept in lastRange.
 */
package com.lanlevan.download.core.db;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * Test helper: serves one file; a whole-file request stops after the first half until release(),
 * so a download can be paused in the middle; a "Range: bytes=N-" request gets the rest (206).
 */
public class HalfwayServer {

    private final HttpServer server;
    private final CountDownLatch released = new CountDownLatch(1);
    /**
     * Written on the server's handler thread and read by the test thread; it is null after a
     * whole-file request.
     */
    public volatile String lastRange;

    public HalfwayServer(final byte[] file) throws IOException {
        // Port 0 lets the system pick a free port, which getUrl reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String range = exchange.getRequestHeaders().getFirst("Range");
                // Takes the number between "bytes=" and the final character, so "bytes=524288-"
                // gives 524288; only that open-ended form is read.
                int from = range == null ? 0 : Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                lastRange = range;
                // The length announced is what remains: for a 1048576 byte file read from 524288,
                // that is 524288.
                exchange.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
                OutputStream out = exchange.getResponseBody();
                try {
                    if (range == null) {
                        out.write(file, 0, file.length / 2);
                        out.flush();
                        released.await();
                        from = file.length / 2;
                    }
                    out.write(file, from, file.length - from);
                } catch (IOException | InterruptedException e) {
                    // the client went away after pausing
                }
                exchange.close();
            }
        });
        // A cached pool keeps a blocked whole-file handler from holding up a resumed Range
        // request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
    }

    public void release() {
        released.countDown();
    }

    public void stop() {
        // Releasing first lets a blocked handler finish before the server stops.
        release();
        server.stop(0);
    }
}

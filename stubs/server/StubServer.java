/*
 * Runs an HTTP server on a free local port whose one handler records each request, a POST body
 * under its path or any other method's path in order, before answering from a registered function,
 * the fixed POST reply, a data file, or a bodiless 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in for the SDK's server and the game's update host, on 127.0.0.1 at a free port.
 * GET serves the files under stubs/server-data and records each path in gets; POST records
 * each body by path and answers {"code":0}. An answer put for a path replaces both, computed
 * from the request's body.
 */
public class StubServer {
    public static final File DATA = new File("stubs/server-data");

    public final HttpServer http;
    public final Map<String, List<byte[]>> posts = new ConcurrentHashMap<>();
    public final List<String> gets = new CopyOnWriteArrayList<>();
    public final Map<String, Function<byte[], byte[]>> answers = new ConcurrentHashMap<>();
    public final BiddingAnswers bidding;

    public StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        bidding = new BiddingAnswers(this);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The bodies posted to path, as text. */
    public List<String> posted(String path) {
        List<String> texts = new CopyOnWriteArrayList<>();
        for (byte[] body : posts.getOrDefault(path, List.of())) {
            texts.add(new String(body, StandardCharsets.UTF_8));
        }
        return texts;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] in = exchange.getRequestBody().readAllBytes();
        byte[] out;
        Function<byte[], byte[]> answer = answers.get(path);
        File file = new File(DATA, path);
        if ("POST".equals(exchange.getRequestMethod())) {
            posts.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(in);
        } else {
            gets.add(path);
        }
        if (answer != null) {
            out = answer.apply(in);
        } else if ("POST".equals(exchange.getRequestMethod())) {
            out = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
        } else if (file.isFile()) {
            out = Files.readAllBytes(file.toPath());
        } else {
            out = null;
        }
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }
}

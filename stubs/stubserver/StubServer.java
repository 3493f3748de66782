/*
 * Stand-in for the app's server, which cannot be had here (stubs/, not the real server).
 * A small HTTP server on this machine: it answers each request with the JSON file that the request's path names
 * in a folder given to it (GET /a/b.html -> <folder>/a/b.html.json, sent as it is, so the file holds the app's
 * {"errcode":…,"errmsg":…,"data":…} envelope), 404 where there is no file, and it records every request
 * (method, path, headers, query, form fields and the decoded lanvaTiaJson) so that a run can read what the app sent.
 * It has no answers of its own.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One request as the server received it. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public String body;

        /** The decoded lanvaTiaJson form field (or query parameter), or null. */
        public String lanvaTiaJson() {
            String json = form.get("lanvaTiaJson");
            return json != null ? json : query.get("lanvaTiaJson");
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + path + " query=" + query + " form=" + form;
        }
    }

    private final File folder;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public StubServer(File folder) {
        this.folder = folder;
    }

    /** Starts on the loopback address; port 0 takes a free one. Returns the base URL, e.g. http://127.0.0.1:4321 */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public File folder() {
        return folder;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests whose path ends with the given suffix. */
    public List<Request> requests(String pathSuffix) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.endsWith(pathSuffix)) {
                found.add(r);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k, String.join(",", v)));
        parsePairs(exchange.getRequestURI().getRawQuery(), request.query);
        request.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type = request.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(request.body, request.form);
        }
        requests.add(request);

        File file = new File(folder, request.path + ".json");
        byte[] reply;
        int status;
        if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
            reply = Files.readAllBytes(file.toPath());
            status = 200;
        } else {
            reply = ("no file for " + request.path).getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type",
                status == 200 ? "application/json;charset=utf-8" : "text/plain;charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void parsePairs(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** java stubserver.StubServer <folder> [port]: serves the folder until stopped. */
    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer(new File(args[0]));
        System.out.println("serving " + args[0] + " at " + stub.start(args.length > 1 ? Integer.parseInt(args[1]) : 0));
        Thread.currentThread().join();
    }
}

// Part of the school server's replacement (stubs/school-server): a small working stand-in for the
// school's server that the app talks to; not the real server.
// SchoolServer: HTTP on the JDK's own server, routing, form parsing, the served files, and main.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The school server's replacement: POST /&lt;Endpoint&gt; with a form body answers JSON;
 * GET /files/&lt;path&gt; serves the files under the files folder.
 */
public final class SchoolServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path dataFile;
    private final Path filesDir;
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Object lock = new Object();
    private Endpoints endpoints;  // guarded by lock

    private SchoolServer(int port, Path dataFile, Path filesDir) throws IOException {
        this.dataFile = dataFile.toAbsolutePath().normalize();
        this.filesDir = filesDir.toAbsolutePath().normalize();
        Records records = Records.load(this.dataFile, LocalDate.now());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://localhost:" + http.getAddress().getPort() + "/";
        endpoints = new Endpoints(records, baseUrl);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "school-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on loopback (InetAddress.getLoopbackAddress()); port 0 picks a free port. */
    public static SchoolServer start(int port, Path dataFile, Path filesDir) throws IOException {
        return new SchoolServer(port, dataFile, filesDir);
    }

    /** "http://localhost:&lt;port&gt;/" */
    public String baseUrl() {
        return baseUrl;
    }

    /** Reloads the data file: drops saved/cancelled leaves, OTPs and player ids. */
    public void reset() {
        try {
            Records records = Records.load(dataFile, LocalDate.now());
            synchronized (lock) {
                endpoints = new Endpoints(records, baseUrl);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The OTP last issued for that mobile number, or null. */
    public String lastOtp(String mobileNo) {
        synchronized (lock) {
            return endpoints.lastOtp(mobileNo);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Settings are system properties: school.server.port (default 8080), school.server.data
     * (default stubs/school-server/data/school.json), school.server.files (default
     * stubs/school-server/files). Prints its base URL.
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("school.server.port", 8080);
        Path data = Path.of(System.getProperty("school.server.data", "stubs/school-server/data/school.json"));
        Path files = Path.of(System.getProperty("school.server.files", "stubs/school-server/files"));
        SchoolServer server = start(port, data, files);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("School server replacement listening at " + server.baseUrl());
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                if (method.equals("GET") || method.equals("HEAD")) serveFile(ex, path.substring("/files/".length()));
                else send(ex, 405, "text/plain; charset=utf-8", "Method not allowed\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.startsWith("/") ? path.substring(1) : path;
            if (!Endpoints.NAMES.contains(name)) {
                notFound(ex);
                return;
            }
            if (!method.equals("POST")) {
                send(ex, 405, "text/plain; charset=utf-8", "Method not allowed\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Endpoints.Form form = new Endpoints.Form(parseForm(new String(body, StandardCharsets.UTF_8)));
            Object answer;
            synchronized (lock) {
                answer = endpoints.handle(name, form);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", "Server error\n".getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // the headers were already sent
            }
        }
    }

    private void serveFile(HttpExchange ex, String relative) throws IOException {
        for (String part : relative.split("/")) {
            if (part.equals("..")) {
                notFound(ex);
                return;
            }
        }
        Path file = filesDir.resolve(relative).normalize();
        if (relative.isEmpty() || relative.contains("\\") || !file.startsWith(filesDir) || !Files.isRegularFile(file)) {
            notFound(ex);
            return;
        }
        send(ex, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "pdf": return "application/pdf";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "doc": return "application/msword";
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            default: return "application/octet-stream";
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with an exact Content-Length (never chunked). */
    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** application/x-www-form-urlencoded, UTF-8. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return fields;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;  // a malformed %-escape is kept as it came
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }
}

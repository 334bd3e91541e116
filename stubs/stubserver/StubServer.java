/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the app's SOAP calls, its REST log call and its ping, and
 * serves the issue, add-on, dashboard and start-screen zips built on the fly from a data folder
 * (stubs/server-data). It listens on 127.0.0.1 only. It keeps the paths asked for, and a test can
 * hold one path's answer back, as a stalled connection does.
 *
 * URL shapes (base = http://127.0.0.1:<port>):
 *   POST base/pdfWhitelabelServer/...          SOAP, operation from the SOAPAction header
 *   POST base/rest/log                         REST log (Basic auth: the init reply's device-log user, or the subscriber)
 *   GET  base/device/rest/api/ping, base/generate_204    204
 *   GET  base/zip/<issueId>/E_issue_<issueId>_1.zip, .../E_page_<pageId>_1.zip, .../E_section_<sectionId>_1.zip
 *   GET  base/addon/<issueId>/<path>           a file of the issue, or <folder>.zip for a folder
 *   GET  base/file/<issueId>/<path>            a file of the issue (thumbnails)
 *   GET  base/dashboard/<name>.zip, base/startscreen/landscape.zip, base/startscreen/portrait.zip
 *   GET  base/web/<path>, base/web/article/<articleId>
 *   GET  base/livecontent.xml (a channel per edition), base/web/livecontent/<edition> (its ticker page)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class StubServer {

    private final HttpServer http;
    private final SampleData data;
    private final SoapService soap;
    private final String baseUrl;
    private final List<String> logEntries = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requestedPaths = Collections.synchronizedList(new ArrayList<>());
    private volatile String heldPath;
    private volatile CountDownLatch released = new CountDownLatch(0);

    private StubServer(int port, File dataDir) throws Exception {
        data = new SampleData(dataDir);
        soap = new SoapService(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts a server on the port (0 = a free port) that answers from the data folder. */
    public static StubServer start(int port, File dataDir) throws Exception {
        return new StubServer(port, dataDir);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:<port>, with no slash at the end. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** Bodies of the REST log calls received so far. */
    public List<String> getLogEntries() {
        return new ArrayList<>(logEntries);
    }

    /** Stats events received so far, each as "<eventType> <issueId>". */
    public List<String> getStatsEvents() {
        synchronized (soap) {
            return new ArrayList<>(soap.statsEvents);
        }
    }

    /** The permissions a device has granted and not revoked since, as its consent calls left them. */
    public Set<String> getPermissions(String deviceId) {
        synchronized (soap) {
            return new HashSet<>(soap.permissions.getOrDefault(deviceId, Collections.emptySet()));
        }
    }

    /** The device's last push registration: "token immediately=… from=… to=…", or null. */
    public String getPushRegistration(String deviceId) {
        synchronized (soap) {
            return soap.pushTokens.get(deviceId);
        }
    }

    /** Paths of the GET requests received so far, in order. */
    public List<String> getRequestedPaths() {
        return new ArrayList<>(requestedPaths);
    }

    /** A GET of this path then waits, as on a stalled connection, until release() (30 s at most). */
    public void hold(String path) {
        released = new CountDownLatch(1);
        heldPath = path;
    }

    public void release() {
        released.countDown();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Usage: StubServer <port> <data folder>; runs until the process is ended. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server-data");
        StubServer server = start(port, dir);
        System.out.println("stub server listening on " + server.getBaseUrl() + " with data from " + dir.getAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/pdfWhitelabelServer/") && method.equals("POST")) {
                String reply = soap.answer(exchange.getRequestHeaders().getFirst("SOAPAction"), body, baseUrl);
                // faults too go out as 200: the app reads only the connection's input stream
                send(exchange, 200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/device/rest/api/ping") || path.equals("/generate_204")) {
                send(exchange, 204, null, null);
            } else if (path.equals("/rest/log") && method.equals("POST")) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                // the device-log account from the init reply; the subscriber's login is taken too
                if (!basic("deviceLog.user", "deviceLog.password").equals(auth) && !basic("user", "password").equals(auth)) {
                    send(exchange, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                } else {
                    logEntries.add(new String(body, StandardCharsets.UTF_8));
                    send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                }
            } else if (method.equals("GET") || method.equals("HEAD")) {
                requestedPaths.add(path);
                if (path.equals(heldPath)) released.await(30, TimeUnit.SECONDS);
                byte[] content = content(path);
                if (content == null) {
                    send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".zip") ? "application/zip" : contentType(path), content);
                }
            } else {
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private String basic(String userKey, String passwordKey) {
        String credentials = data.prop(userKey, "") + ":" + data.prop(passwordKey, "");
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes served for a GET path, or null when there is nothing at that path. */
    private byte[] content(String path) throws Exception {
        String[] parts = path.substring(1).split("/", 3);
        if (parts.length == 3 && (parts[0].equals("zip") || parts[0].equals("addon") || parts[0].equals("file"))) {
            SampleData.Issue issue = data.issue(parts[1]);
            if (issue == null || parts[2].contains("..")) return null;
            if (parts[0].equals("zip")) return data.issueZip(issue, parts[2], baseUrl);
            File file = new File(issue.folder, parts[2]);
            if (file.isFile()) return SampleData.read(file, baseUrl);
            File folder = new File(issue.folder, parts[2].replaceAll("\\.zip$", ""));
            if (parts[0].equals("addon") && parts[2].endsWith(".zip") && folder.isDirectory()) {
                return data.folderZip(issue.folder, folder, baseUrl);
            }
            return null;
        }
        if (parts.length == 2 && parts[0].equals("dashboard") && parts[1].endsWith(".zip")) {
            File folder = new File(data.dir, "dashboard");
            return data.folderZip(folder, folder, baseUrl);
        }
        if (parts.length == 2 && parts[0].equals("startscreen") && (parts[1].equals("landscape.zip") || parts[1].equals("portrait.zip"))) {
            File folder = new File(data.dir, "startscreen/" + parts[1].replace(".zip", ""));
            return data.folderZip(folder, folder, baseUrl);
        }
        if (path.equals("/livecontent.xml")) return data.liveContentXml(baseUrl).getBytes(StandardCharsets.UTF_8);
        if (parts.length == 3 && parts[0].equals("web") && parts[1].equals("livecontent")) return data.tickerPage(parts[2], baseUrl);
        if (parts.length == 3 && parts[0].equals("web") && parts[1].equals("article")) {
            for (SampleData.Issue issue : data.issues) {
                File html = new File(issue.folder, issue.directory + "/" + parts[2] + ".html");
                if (!parts[2].contains("..") && html.isFile()) return SampleData.read(html, baseUrl);
            }
            return null;
        }
        if (parts.length >= 2 && parts[0].equals("web") && !path.contains("..")) {
            File file = new File(data.dir, path.substring(1));
            return file.isFile() ? SampleData.read(file, baseUrl) : null;
        }
        return null;
    }

    private static String contentType(String path) {
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".pdf")) return "application/pdf";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (path.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "text/html; charset=utf-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] content) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        boolean empty = content == null || code == 204 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, empty ? -1 : content.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
    }
}

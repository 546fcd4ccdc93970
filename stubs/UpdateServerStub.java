/*
 * Stand-in for the app's update server. The real one can't be had here, so this small plain-HTTP server on
 * 127.0.0.1 answers what the app's update check and download ask for (app/core/UpdateChecker.kt,
 * app/update/UpdateCallback.java, app/core/CacheInstaller.kt), from state of its own:
 *   GET /update.json    the version information UpdateCallback parses: versionName, versionCode, tagName,
 *                       apkUrl, apkSize, apkSha256, publishedAt, changelog ("|"-separated entries);
 *   GET /apk/NAME       the release file it names, whose size and SHA-256 it computes from that file;
 *   GET /mirror/URL     a download mirror (the app puts its "update_apk_mirror_prefix" before apkUrl):
 *                       the same release file when URL ends with its name.
 * A run sets the version (which writes a new release file), can make update.json answer an error status or
 * another body, and can stop and restart the server on the same port. A second instance serves as the mirror
 * (its apkBase set to the first one's address, so that its apkUrl names the official file, as a mirror's would).
 *
 * Run on its own: java -cp target/test-classes stubs.UpdateServerStub [port] [versionName] [changelog]  (port 0: free)
 * then type "version NAME [CHANGELOG]", "stop", "start" or "quit" on standard input.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;

public class UpdateServerStub {
    private final File dir;
    private HttpServer server;
    private int port;
    private volatile String versionName = "1.0";
    private volatile int versionCode = 1;
    private volatile String changelog = "";
    private volatile String publishedAt = "";
    private volatile File apk;
    private volatile int status = 200;
    private volatile String body;
    /** Where apkUrl points (a mirror announces the official server's files); null: this server. */
    public volatile String apkBase;

    /** Keeps its release files in [dir]. */
    public UpdateServerStub(File dir) {
        this.dir = dir;
    }

    /** Publishes version [name] (tag "v" + name) with its own release file; a run calls it to set the version. */
    public synchronized void setVersion(String name, int code, String changelog) throws IOException {
        File file = new File(dir, fileName("v" + name));
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            content.append("UFITOOLS-Widget ").append(name).append(" (").append(code).append(") release file line ").append(i).append('\n');
        }
        Files.write(file.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
        versionName = name;
        versionCode = code;
        this.changelog = changelog;
        publishedAt = Instant.now().toString();
        apk = file;
    }

    /** Makes update.json answer [status] with [body] in place of the version information; (200, null) restores it. */
    public void setAnswer(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public static String fileName(String tagName) {
        return "UFITOOLS-Widget-" + tagName + ".apk";
    }

    /** The release file now served. */
    public File apkFile() {
        return apk;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    /** Starts on [port] of 127.0.0.1 (0: a free one); a restart after stop() reuses the first port. */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), this.port != 0 ? this.port : port), 0);
        server.createContext("/update.json", this::versionInfo);
        server.createContext("/apk/", exchange -> release(exchange, exchange.getRequestURI().getPath()));
        server.createContext("/mirror/", exchange -> release(exchange, exchange.getRequestURI().getPath()));
        server.start();
        this.port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void versionInfo(HttpExchange exchange) throws IOException {
        String text = body;
        if (text == null && status == 200) {
            File file = apk;
            String tagName = "v" + versionName;
            text = "{\"versionName\":" + quote(versionName) + ",\"versionCode\":" + versionCode
                    + ",\"tagName\":" + quote(tagName) + ",\"apkUrl\":" + quote((apkBase != null ? apkBase : url("")) + "/apk/" + fileName(tagName))
                    + ",\"apkSize\":" + file.length() + ",\"apkSha256\":" + quote(sha256(file))
                    + ",\"publishedAt\":" + quote(publishedAt) + ",\"changelog\":" + quote(changelog) + "}";
        } else if (text == null) {
            text = "error " + status;
        }
        answer(exchange, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the release file when [path] ends with its name. */
    private void release(HttpExchange exchange, String path) throws IOException {
        File file = apk;
        if (file != null && path.endsWith("/" + file.getName())) {
            answer(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        } else {
            answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static String sha256(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    public static void main(String[] args) throws Exception {
        UpdateServerStub stub = new UpdateServerStub(Files.createTempDirectory("update-server-stub").toFile());
        stub.setVersion(args.length > 1 ? args[1] : "1.1", 2, args.length > 2 ? args[2] : "修复若干问题|提升稳定性");
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("update server stand-in: " + stub.url("/update.json"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] words = line.trim().split(" ", 3);
            if (words[0].equals("version") && words.length > 1) {
                stub.setVersion(words[1], stub.versionCode + 1, words.length > 2 ? words[2] : "");
            } else if (words[0].equals("stop")) {
                stub.stop();
            } else if (words[0].equals("start")) {
                stub.start(0);
            }
            System.out.println(stub.server != null ? "serving " + stub.versionName + " at " + stub.url("/update.json") : "stopped");
        }
        stub.stop();
    }
}

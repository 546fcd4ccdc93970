/*
 * Stand-in for the device: the portable mobile-broadband router whose HTTP API the app watches.
 * The real device can't be had here, so this small plain-HTTP server on 127.0.0.1 answers the requests
 * the app's client sends (app/core/ApiClient.kt and the Fetch*.kt / LoadDeviceInfo.kt calls), from state
 * of its own that changes as it runs: the traffic counters grow with every base-info request and with
 * time, and the CPU load, memory (used, cache, swap), temperature and battery wander a little. A run can
 * set the token and each value, and stop and restart the server on the same port.
 *
 * Every request but need_token must carry "Authorization: <hex SHA-256 of the token>", else 401.
 * A TLS handshake (the app's protocol probe tries HTTPS first) is refused at once by closing the socket.
 *
 * Run on its own: java stubs.DeviceStub [port] [token]   (port 0 or none: a free port)
 */
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;

public class DeviceStub {
    private static final long GB = 1024L * 1024L * 1024L;

    public volatile String token = "admin";
    public volatile double cpu = 12.0;
    public volatile long memTotalKb = 512 * 1024;
    public volatile long memUsedKb = 220 * 1024;
    /** Page cache, which used leaves out; available counts the reclaimable part of it (all but a fifth). */
    public volatile long memCachedKb = 96 * 1024;
    public volatile long swapTotalKb = 256 * 1024;
    public volatile long swapUsedKb = 1024;
    public volatile double temp = 42.0;
    public volatile int battery = 85;
    public volatile long dailyBytes = 1 * GB;
    public volatile long monthlyBytes = 20 * GB;
    /** Number of requests answered, for runs that wait for the app's next refresh. */
    public volatile int requests;

    private final Random random = new Random(7);
    private long lastStep = System.currentTimeMillis();
    private long lastDrain = lastStep;
    private int port;
    private ServerSocket server;

    public static void main(String[] args) throws Exception {
        DeviceStub stub = new DeviceStub();
        if (args.length > 1) stub.token = args[1];
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("device stand-in on " + stub.address() + ", token " + stub.token);
    }

    /** Starts on [port] of 127.0.0.1 (0: a free one; after a stop, the same one again). */
    public synchronized DeviceStub start(int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.port = socket.getLocalPort();
        server = socket;
        Thread thread = new Thread(() -> accept(socket), "device-stub");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public DeviceStub start() throws IOException {
        return start(port);
    }

    public synchronized void stop() throws IOException {
        if (server != null) server.close();
        server = null;
    }

    /** host:port, as typed into the app's setup screen. */
    public String address() {
        return "127.0.0.1:" + port;
    }

    private void accept(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> serve(client), "device-stub-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            StringBuilder head = new StringBuilder();
            int c = in.read();
            if (c == 0x16) return; // a TLS handshake: this device speaks plain HTTP only
            while (c != -1) {
                head.append((char) c);
                if (head.toString().endsWith("\r\n\r\n")) break;
                c = in.read();
            }
            String[] lines = head.toString().split("\r\n");
            String[] requestLine = lines[0].split(" ");
            if (requestLine.length < 2) return;
            String auth = "";
            for (String line : lines) {
                if (line.toLowerCase(Locale.ROOT).startsWith("authorization:")) auth = line.substring(14).trim();
            }
            String target = requestLine[1];
            String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
            String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
            int status = 200;
            String type = "application/json";
            String body;
            synchronized (this) {
                requests++;
                if (!path.equals("/api/need_token") && !auth.equalsIgnoreCase(sha256(token))) {
                    status = 401;
                    type = "text/plain";
                    body = "Unauthorized";
                } else {
                    switch (path) {
                        case "/api/baseDeviceInfo": body = baseInfo(); break;
                        case "/api/goform": body = goform(query); break;
                        case "/api/version_info":
                            body = "{\"app_ver\":\"2.1.0\",\"app_ver_code\":\"210\",\"model\":\"UFI-STUB\",\"firmware\":\"FW_STUB_1.0\"}";
                            break;
                        case "/api/need_token": body = "{\"need_token\":true}"; break;
                        case "/api/at_info": body = atInfo(); type = "text/plain"; break;
                        default: status = 404; type = "text/plain"; body = "Not Found";
                    }
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            String reason = status == 200 ? "OK" : status == 401 ? "Unauthorized" : "Not Found";
            out.write(("HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Time passes on the device: traffic grows, the loads and the temperature wander, the battery drains. */
    private void step() {
        long now = System.currentTimeMillis();
        long grown = 64 * 1024 + Math.max(0, now - lastStep) * 100; // about 100 KB/s, at least 64 KB a request
        lastStep = now;
        dailyBytes += grown;
        monthlyBytes += grown;
        cpu = Math.max(0, Math.min(100, cpu + random.nextDouble() * 2 - 1));
        memUsedKb = Math.max(0, Math.min(memTotalKb, memUsedKb + (long) ((random.nextDouble() - 0.5) * memTotalKb / 50)));
        memCachedKb = Math.max(0, Math.min(memTotalKb - memUsedKb, memCachedKb + (long) ((random.nextDouble() - 0.5) * memTotalKb / 50)));
        swapUsedKb = Math.max(0, Math.min(swapTotalKb, swapUsedKb + random.nextInt(65) - 32));
        temp = Math.max(0, temp + random.nextDouble() - 0.5);
        if (now - lastDrain >= 60_000 && battery > 1) { // 1 % a minute
            battery--;
            lastDrain = now;
        }
    }

    private String baseInfo() {
        step();
        long memAvailable = Math.max(0, memTotalKb - memUsedKb - memCachedKb / 5);
        long internalTotal = 8 * GB, internalUsed = 3 * GB + monthlyBytes / 1000;
        return String.format(Locale.US, "{\"model\":\"UFI-STUB\",\"cpu_usage\":%.1f,"
                + "\"cpuUsageInfo\":{\"cpu0\":\"%.1f%%\",\"cpu1\":\"%.1f%%\"},"
                + "\"flow\":\"%s\",\"daily_flow\":\"%s\",\"temp\":\"%.1f°C\",\"battery\":\"%d%%\",\"battery_percent\":%d,"
                + "\"battery_current\":\"%d mA\",\"battery_voltage\":\"%.2f V\","
                + "\"mem\":\"%d%%\",\"mem_total_kb\":%d,\"mem_used_kb\":%d,\"mem_available_kb\":%d,"
                + "\"swap_total_kb\":%d,\"swap_used_kb\":%d,\"swap_free_kb\":%d,"
                + "\"internal_storage\":\"%s / %s\",\"internal_total\":%d,\"internal_used\":%d,\"internal_available\":%d,"
                + "\"external_total\":0,\"external_used\":0,\"external_available\":0,\"client_ip\":\"192.0.2.10\","
                + "\"cpu_temps\":[{\"type\":\"cpu-thermal\",\"temp\":%.1f}],"
                + "\"cpu_freqs\":{\"cpu0\":{\"cur\":%d,\"max\":1800},\"cpu1\":{\"cur\":%d,\"max\":1800}},"
                + "\"monthly_tx_bytes\":%d,\"monthly_rx_bytes\":%d,\"daily_bytes\":%d,\"monthly_bytes\":%d}",
            cpu, cpu, cpu, size(monthlyBytes), size(dailyBytes), temp, battery, battery,
            -300 - battery, 3.5 + battery / 150.0,
            memUsedKb * 100 / memTotalKb, memTotalKb, memUsedKb, memAvailable, swapTotalKb, swapUsedKb, swapTotalKb - swapUsedKb,
            size(internalUsed), size(internalTotal), internalTotal, internalUsed, internalTotal - internalUsed,
            temp, 600 + (int) (cpu * 12), 600 + (int) (cpu * 10),
            monthlyBytes / 5, monthlyBytes - monthlyBytes / 5, dailyBytes, monthlyBytes);
    }

    /** The goform batch query: one string value for each name in cmd. */
    private String goform(String query) {
        String cmd = "";
        for (String pair : query.split("&")) {
            if (pair.startsWith("cmd=")) cmd = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
        }
        StringBuilder json = new StringBuilder("{");
        for (String name : cmd.split(",")) {
            if (name.isEmpty()) continue;
            if (json.length() > 1) json.append(',');
            json.append('"').append(name).append("\":\"").append(goformValue(name)).append('"');
        }
        return json.append('}').toString();
    }

    private String goformValue(String name) {
        switch (name) {
            case "lte_rsrp": return String.valueOf(-90 - (int) (cpu / 10));
            case "Z5g_rsrp": return "";
            case "network_type": return "LTE";
            case "rssi": return "-65";
            case "wan_ipaddr": return "198.51.100.7";
            case "ipv6_wan_ipaddr": return "2001:db8::7";
            case "pdp_type": return "IPv4v6";
            case "imei": return "860000000000001";
            case "imsi": return "460000000000001";
            case "iccid": return "89860000000000000001";
            case "hardware_version": return "HW_STUB_1";
            case "web_version": return "WEB_STUB_1.2";
            case "mac_address": return "02:00:00:00:00:01";
            case "pin_status": return "0";
            default: return "";
        }
    }

    private String atInfo() {
        return "operator: STUB MOBILE\nnetwork_type: LTE\nband: B3\nrsrp: " + goformValue("lte_rsrp")
            + "\nrsrq: -11\nsinr: 14\ncell_id: 1A2B3C\nip: 198.51.100.7\n";
    }

    private static String size(long bytes) {
        return bytes >= GB ? String.format(Locale.US, "%.2f GB", bytes / (double) GB)
            : String.format(Locale.US, "%.1f MB", bytes / 1048576.0);
    }

    public static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the app's server (hosts api.example, api.server.example, feedback.example, port 10080,
// pointed at this machine by -Djdk.net.hosts.file): a small JDK HTTP server that keeps in memory what
// it is sent and serves it back: shared links, favourites, shared custom tools and their counts, feedback, error reports.
package mobi.ixvaren.app.ffeditor.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppServer {
    private static final List<String> TOOL_KEYS = Arrays.asList("id", "cmd_name", "cmd_desc", "cmds");
    private final Gson gson = new Gson();
    private final HttpServer http;
    /** shared links, newest first: {title, url} */
    private final List<Map<String, String>> links = new ArrayList<>();
    /** favourites per user, newest first: {title, url} */
    private final Map<String, List<Map<String, String>>> favors = new HashMap<>();
    /** shared tools by id order: {id, cmd_name, cmd_desc, cmds, <stat>: count} */
    private final List<Map<String, Object>> tools = new ArrayList<>();
    /** feedback per user: {content, feedTime} */
    private final Map<String, List<Map<String, String>>> feeds = new HashMap<>();
    private final List<String> errors = new ArrayList<>();

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on port (0: any free port). */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        try {
            reply = route(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), params(ex));
            if (reply == null) {
                status = 404;
                reply = "not found";
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = String.valueOf(e.getMessage());
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                (reply.startsWith("[") || reply.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String route(String method, String rawPath, Map<String, String> p) {
        List<String> seg = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) {
                seg.add(decode(s));
            }
        }
        String path = String.join("/", seg);
        boolean get = "GET".equals(method);
        if (get && seg.size() == 4 && path.startsWith("ffeditor/down/list/")) {
            return gson.toJson(page(links, seg.get(3), 20));
        }
        if (get && seg.size() == 5 && path.startsWith("ffeditor/favor/list/")) {
            return gson.toJson(page(favorsOf(seg.get(3)), seg.get(4), 20));
        }
        if (get && (seg.size() == 4 || seg.size() == 5) && path.startsWith("ffeditor/custom/list/")) {
            String q = seg.size() == 5 ? seg.get(4).toLowerCase(Locale.ROOT) : "";
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> t : tools) {
                if ((t.get("cmd_name") + "\n" + t.get("cmd_desc")).toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(t);
                }
            }
            return gson.toJson(page(found, seg.get(3), 10));
        }
        if (get && path.equals("ffeditor/error/list")) {
            return gson.toJson(errors);
        }
        if (!"POST".equals(method)) {
            return null;
        }
        switch (path) {
            case "ffeditor/down/upload": {
                Map<String, String> link = link(p);
                links.removeIf(l -> l.get("url").equals(link.get("url")));
                links.add(0, link);
                return "1";
            }
            case "ffeditor/favor/add": {
                List<Map<String, String>> list = favorsOf(need(p, "user"));
                Map<String, String> link = link(p);
                for (Map<String, String> l : list) {
                    if (l.get("url").equals(link.get("url"))) {
                        return "0";
                    }
                }
                list.add(0, link);
                return "1";
            }
            case "ffeditor/favor/remove": {
                String url = need(p, "url");
                favorsOf(need(p, "user")).removeIf(l -> l.get("url").equals(url));
                return "2";
            }
            case "ffeditor/custom/add": {
                Map<String, Object> tool = new LinkedHashMap<>();
                tool.put("id", (long) tools.size() + 1);
                tool.put("cmd_name", need(p, "cmd_name"));
                tool.put("cmd_desc", p.getOrDefault("cmd_desc", ""));
                List<Map<String, String>> cmds = gson.fromJson(need(p, "cmds"),
                        new TypeToken<List<Map<String, String>>>() {}.getType());
                tool.put("cmds", cmds);
                tools.add(tool);
                return String.valueOf(tool.get("id"));
            }
            case "ffeditor/custom/stat": {
                String field = need(p, "field");
                if (TOOL_KEYS.contains(field) || !field.matches("[a-z_]+")) {
                    throw new IllegalArgumentException("bad field " + field);
                }
                for (Map<String, Object> t : tools) {
                    if (String.valueOf(t.get("id")).equals(need(p, "id"))) {
                        Object n = t.get(field);
                        int count = (n == null ? 0 : (Integer) n) + 1;
                        t.put(field, count);
                        return String.valueOf(count);
                    }
                }
                return null;
            }
            case "api/feedsv3": {
                List<Map<String, String>> list = feeds.computeIfAbsent(p.getOrDefault("user", ""), k -> new ArrayList<>());
                Map<String, String> feed = new LinkedHashMap<>();
                feed.put("content", need(p, "content"));
                feed.put("feedTime", String.valueOf(System.currentTimeMillis()));
                list.add(feed);
                return gson.toJson(list);
            }
            case "ffeditor/error/upload":
                errors.add(need(p, "log"));
                return "1";
            default:
                return null;
        }
    }

    private List<Map<String, String>> favorsOf(String user) {
        return favors.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private static Map<String, String> link(Map<String, String> p) {
        Map<String, String> link = new LinkedHashMap<>();
        String url = need(p, "url");
        String title = p.get("title");
        link.put("title", title == null || title.isEmpty() ? url : title);
        link.put("url", url);
        return link;
    }

    /** Page n (from 1) of size items; empty past the end. */
    private static <T> List<T> page(List<T> list, String n, int size) {
        int from;
        try {
            from = (Integer.parseInt(n) - 1) * size;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad page " + n);
        }
        if (from < 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null) {
            throw new IllegalArgumentException("missing " + key);
        }
        return v;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String form : new String[] {query, body.toString("UTF-8")}) {
            if (form == null || form.isEmpty()) {
                continue;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

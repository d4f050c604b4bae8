// Stand-in for the app's web service (http://api.example/universal/godapps/: webservice/*.php,
// privacy_policy/, images/, ringtones/, music/) and the publisher's version service
// (http://www.publisher.example/.../ws_appversion.php), which can't be reached from here. A small
// HTTP server on 127.0.0.1 that answers from the data files in stubs/webservice. The app's URLs
// stay as they are: proxyAppRequests() points the JVM's http.proxyHost/http.proxyPort at it.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class WebServiceStub {
    private static final String APP_URL = "http://api.example/universal/godapps/";
    private final HttpServer server;
    private final File root;
    /** Current version per app id, from appversion.properties. */
    public final Properties versions;
    /** Seconds between full-screen ads per app id, from godads.properties. */
    public final Properties adTimes;

    public WebServiceStub(File root) throws IOException {
        this.root = root;
        versions = load("appversion.properties");
        adTimes = load("godads.properties");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    private Properties load(String name) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(new File(root, name))) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }

    /** Sends the app's http requests, whatever their host, to this server. */
    public void proxyAppRequests() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("ws_appversion.php")) {
            String version = versions.getProperty(query.get("appid"));
            send(exchange, version == null ? "[{\"error\":\"1\"}]" : "[{\"error\":\"0\"}," + quote(version) + "]");
        } else if (name.equals("godads.php")) {
            String time = adTimes.getProperty(String.valueOf(query.get("app_id")));
            send(exchange, time == null ? "[{\"error\":\"1\"}]" : "[{\"error\":\"0\"},{\"time\":" + quote(time) + "}]");
        } else if (name.equals("playstore-apps.php")) {
            send(exchange, banners(new File(root, "playstore-apps/" + query.get("id") + ".txt")));
        } else if (name.equals("ringtones.php") || name.equals("music.php")) {
            send(exchange, sounds(name.replace(".php", "") + "/" + query.get("app_id")));
        } else if (path.startsWith("/universal/godapps/") && new File(root, path.substring(19)).isFile()) {
            byte[] body = Files.readAllBytes(new File(root, path.substring(19)).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    /** One object per "image url" line: the image from images/ and the link it opens. */
    private String banners(File list) throws IOException {
        StringBuilder json = new StringBuilder("[");
        List<String> lines = list.isFile() ? Files.readAllLines(list.toPath()) : Arrays.<String>asList();
        for (String line : lines) {
            String[] parts = line.trim().split("\\s+", 2);
            if (parts.length == 2) {
                json.append(json.length() > 1 ? "," : "").append("{\"image\":").append(quote(APP_URL + "images/" + parts[0]))
                        .append(",\"url\":").append(quote(parts[1])).append("}");
            }
        }
        return json.append("]").toString();
    }

    /** Element 0 is the status; then one title and file URL per sound file of that app. */
    private String sounds(String folder) {
        String[] files = new File(root, folder).list();
        if (files == null) {
            return "[{\"error\":\"1\"}]";
        }
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("[{\"error\":\"0\"}");
        for (String file : files) {
            json.append(",{\"title\":").append(quote(file.replaceAll("\\.mp3$", "").replace('_', ' ')))
                    .append(",\"music\":").append(quote(APP_URL + folder + "/" + file)).append("}");
        }
        return json.append("]").toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }
}

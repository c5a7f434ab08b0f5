/*
 * Stand-in for the app's server (MainActivity's host_Url): a small HTTP server on this machine that
 * answers under /slithice/ what the app asks for, all made from the articles in articles.tsv
 * (section, id, title, body): f/lb/yuanqinJson, f/lb/weixinForm?id=N, f/lb/weixinList?name=X,
 * f/lb/weiboList, and each article's thumbnail at thumb/N.png.
 */
package slithice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class SlithiceServer {
    private static final Path DIR = Path.of("stubs", "slithice");
    private static final String[] SECTIONS = {"jiankang", "kongyan", "yangsheng"};

    private final List<String[]> articles = new ArrayList<>();
    private final byte[] thumb;
    private final HttpServer server;

    private SlithiceServer(int port) throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("articles.tsv"))) {
            if (!line.isBlank()) articles.add(line.split("\t"));
        }
        thumb = Files.readAllBytes(DIR.resolve("thumb.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/slithice/", this::handle);
        server.start();
    }

    public static SlithiceServer start(int port) throws IOException {
        return new SlithiceServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/slithice/".length());
        String query = ex.getRequestURI().getQuery();
        String value = query == null ? "" : query.substring(query.indexOf('=') + 1);
        String[] article = find(path.startsWith("thumb/") ? path.substring(6).replace(".png", "") : value);
        if (path.equals("f/lb/yuanqinJson")) {
            send(ex, 200, "application/json", json("http://" + ex.getRequestHeaders().getFirst("Host")));
        } else if (path.equals("f/lb/weixinList") || path.equals("f/lb/weiboList")) {
            StringBuilder page = new StringBuilder("<h1>" + (value.isEmpty() ? "微博" : value) + "</h1><ul>");
            for (String[] a : articles) {
                page.append("<li><a href=\"weixinForm?id=").append(a[1]).append("\">").append(a[2]).append("</a></li>");
            }
            send(ex, 200, "text/html", page.append("</ul>").toString());
        } else if (path.equals("f/lb/weixinForm") && article != null) {
            send(ex, 200, "text/html", "<h1>" + article[2] + "</h1><p>" + article[3] + "</p>");
        } else if (path.startsWith("thumb/") && article != null) {
            send(ex, 200, "image/png", thumb);
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private String json(String origin) {
        StringBuilder json = new StringBuilder("{");
        for (String section : SECTIONS) {
            json.append(json.length() > 1 ? ",\"" : "\"").append(section).append("\":[");
            String sep = "";
            for (String[] a : articles) {
                if (!a[0].equals(section)) continue;
                json.append(sep).append("{\"id\":\"").append(a[1]).append("\",\"title\":\"")
                        .append(a[2].replace("\\", "\\\\").replace("\"", "\\\""))
                        .append("\",\"thumb\":\"").append(origin).append("/slithice/thumb/").append(a[1]).append(".png\"}");
                sep = ",";
            }
            json.append("]");
        }
        return json.append("}").toString();
    }

    private String[] find(String id) {
        for (String[] a : articles) {
            if (a[1].equals(id)) return a;
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the predictions web site: an HTTP server on this machine that serves the pages in
 * a folder (stubs/site/pages by default). A path is served from the file of that name plus
 * ".html", with or without a trailing slash; a ".png" path from that file. In pages, "{{site}}"
 * becomes this server's own address, so that their links are absolute and lead back to it.
 *
 * Start it alone with: java stubs/site/site/SiteServer.java [port] [pages folder]
 */
public class SiteServer {
    private final HttpServer server;
    private final Path pages;

    public SiteServer(int port, Path pages) throws IOException {
        this.pages = pages.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        boolean image = path.endsWith(".png");
        Path file = pages.resolve("." + (image ? path : path + ".html"));
        byte[] body;
        if (!Files.isRegularFile(file)) {
            body = "Not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
        } else {
            body = Files.readAllBytes(file);
            if (!image) {
                body = new String(body, StandardCharsets.UTF_8).replace("{{site}}", url()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path pages = Paths.get(args.length > 1 ? args[1] : "stubs/site/pages");
        System.out.println("Site stand-in at " + new SiteServer(port, pages).url());
    }
}

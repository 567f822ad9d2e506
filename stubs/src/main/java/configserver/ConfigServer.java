// Stand-in for the game's config server: answers /admin.php/index/sdkevent/get_config with the JSON
// of a file, read anew for each request. The request's sign is not checked.
// Alone: java -cp target/classes configserver.ConfigServer [port] [file]
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ConfigServer {
    public static final int DEFAULT_PORT = 18640;
    public static final String DEFAULT_FILE = "stubs/config/get_config.json";
    private final HttpServer server;

    public ConfigServer(int port, final File file) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/admin.php/index/sdkevent/get_config", exchange -> {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_FILE);
        new ConfigServer(port, file);
        System.out.println("config server on 127.0.0.1:" + port + " serving " + file.getAbsolutePath());
    }
}

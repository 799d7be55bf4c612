// Replacement for GitHub's raw content host: serves a folder over HTTPS on 127.0.0.1:443, URL path
// to file path. The mod's JVM reaches it through stubs/rawhost/hosts and the trust store keystore.p12.
package rawhost;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class RawContentHost {
    private RawContentHost() {
    }

    public static void main(String[] args) throws Exception {
        start(Path.of(args[0]));
        System.out.println("Serving " + args[0] + " as raw.githubusercontent.com on 127.0.0.1:443");
    }

    public static HttpsServer start(Path folder) throws Exception {
        Path root = folder.toAbsolutePath().normalize();
        String keystore = System.getProperty("javax.net.ssl.trustStore");
        String password = System.getProperty("javax.net.ssl.trustStorePassword");
        if (!Files.exists(Path.of(keystore))) {
            new ProcessBuilder("keytool", "-genkeypair", "-keystore", keystore, "-storepass", password,
                    "-alias", "rawhost", "-keyalg", "RSA", "-validity", "36500", "-dname", "CN=raw.githubusercontent.com",
                    "-ext", "SAN=dns:raw.githubusercontent.com,dns:objects.githubusercontent.com")
                    .inheritIO().start().waitFor();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(Path.of(keystore).toFile(), password.toCharArray()), password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}

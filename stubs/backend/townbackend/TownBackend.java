// Stand-in for the town's backend (www.cityportal.example and www.citybackend.example), which
// can't be had here: one HTTPS server on 127.0.0.1:443 answering from the data files beside it in
// stubs/backend/data. stubs/hosts, given to the JVM as -Djdk.net.hosts.file, points both names here;
// its certificate is target/backend.p12, made by aar.sh and given to the JVM as its trust store.
package townbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TownBackend {
    static final Path DATA = Paths.get("stubs/backend/data");

    /** The town each device chose, by its aid and by its regId. */
    public final Map<String, String> townOf = new ConcurrentHashMap<>();
    /** The forms posted to insertfcmuser.php, in order. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    private TownBackend() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
    }

    public static TownBackend start() throws IOException, GeneralSecurityException {
        TownBackend backend = new TownBackend();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        switch (path) {
            case "/settings_json.php":
                send(exchange, 200, Files.readAllBytes(DATA.resolve("towns.json")));
                break;
            case "/contacts_json.php":
                Path contacts = DATA.resolve("contacts").resolve(query.get("id") + ".json");
                send(exchange, 200, Files.exists(contacts) ? Files.readAllBytes(contacts) : "[]".getBytes());
                break;
            case "/insertfcmuser.php":
                registrations.add(form);
                String town = form.containsKey("aid") ? townOf.get(form.get("aid")) : null;
                if (town == null && form.containsKey("regId")) {
                    town = townOf.get(form.get("regId"));
                }
                send(exchange, 200, (town == null ? "0" : town).getBytes());
                break;
            case "/settings_set_json.php":
                String chosen = form.get("userId");
                for (String device : new String[]{form.get("aid"), form.get("deviceUID")}) {
                    if (device != null && chosen != null) {
                        townOf.put(device, chosen);
                    }
                }
                send(exchange, 200, String.valueOf(chosen).getBytes());
                break;
            default:
                Path file = DATA.resolve(path.substring(1));
                if (Files.isRegularFile(file)) {
                    send(exchange, 200, Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "not found".getBytes());
                }
        }
    }

    private static Map<String, String> decode(String pairs) {
        Map<String, String> values = new HashMap<>();
        if (pairs == null || pairs.isEmpty()) {
            return values;
        }
        for (String pair : pairs.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the app's backend server (accounts, tickets and maps, as Modes/Mode1 asks for
// them): plain HTTP on 127.0.0.1, its state in plain files in the folder it is given.
// Run: java -cp target/classes server.BackendServer <port> <folder>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The folder holds users.properties (e-mail = password digest), products/ID.properties (user,
 * info, state, basket, vin, ts, ed: a purchased ticket) and baskets/NAME with NAME.properties
 * (id, info, type, product, cs, ts, vin: a map file made for a ticket). Registering adds a user;
 * uploading a read map stores it in uploads/ and puts its ticket in progress. Nobody has bought
 * anything until a product file is put into products/, no cable is one of ours, and writing is
 * never allowed.
 */
public class BackendServer {

    private final File folder;

    private BackendServer(File folder) {
        this.folder = folder;
        new File(folder, "products").mkdirs();
        new File(folder, "baskets").mkdirs();
        new File(folder, "uploads").mkdirs();
    }

    public static HttpServer start(int port, File folder) throws IOException {
        final BackendServer backend = new BackendServer(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                backend.handle(exchange);
            } catch (Exception e) {
                backend.reply(exchange, 500, e.toString().getBytes("UTF-8"));
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        Properties users = load(new File(folder, "users.properties"));
        switch (path) {
            case "register": {
                String email = q.get("email");
                boolean before = users.containsKey(email);
                if (!before) {
                    users.setProperty(email, q.get("sha"));
                    save(users, new File(folder, "users.properties"));
                }
                text(exchange, 200, before ? "user was registered before and sent new confirmation email"
                        : "user was registered and sent to confirmation email");
                return;
            }
            case "getUserExists":
                if (q.get("userSha") != null && q.get("userSha").equals(users.getProperty(q.get("userId")))) text(exchange, 200, "ok");
                else text(exchange, 401, "unknown user or wrong password");
                return;
            case "changePassword":
                text(exchange, 200, users.containsKey(q.get("email")) ? "Reset Password Email was sent" : "user doen't exist");
                return;
            case "getCableID":
                text(exchange, 200, "no valid cable");
                return;
            default:
                break;
        }
        String user = q.get("email");
        String sha = q.containsKey("sha") ? q.get("sha") : q.get("userSha");
        if (user == null || sha == null || !sha.equals(users.getProperty(user))) {
            text(exchange, 401, "unknown user or wrong password");
            return;
        }
        switch (path) {
            case "getUserProducts": {
                StringBuilder json = new StringBuilder("[");
                for (File f : list("products", ".properties")) {
                    Properties p = load(f);
                    if (!user.equals(p.getProperty("user"))) continue;
                    if (json.length() > 1) json.append(',');
                    json.append(object("id", name(f), "pi", p.getProperty("info"), "ui", user, "bi", p.getProperty("basket", ""),
                            "st", p.getProperty("state", "0"), "ts", p.getProperty("ts", ""), "vi", p.getProperty("vin", ""),
                            "ed", p.getProperty("ed", "")));
                }
                text(exchange, 200, json.append(']').toString());
                return;
            }
            case "uploadFile": {
                File productFile = new File(folder, "products/" + q.get("productId") + ".properties");
                Properties p = load(productFile);
                if (!user.equals(p.getProperty("user")) || !"0".equals(p.getProperty("state", "0"))) {
                    text(exchange, 404, "no such ticket");
                    return;
                }
                try (OutputStream out = new FileOutputStream(new File(folder, "uploads/" + q.get("productId") + ".ivini"))) {
                    out.write(body);
                }
                p.setProperty("state", "1");
                p.setProperty("vin", q.get("vin"));
                save(p, productFile);
                text(exchange, 200, "file uploaded");
                return;
            }
            case "getUserBaskets": {
                StringBuilder json = new StringBuilder("[");
                for (File f : list("baskets", ".properties")) {
                    Properties b = load(f);
                    Properties p = load(new File(folder, "products/" + b.getProperty("product") + ".properties"));
                    if (!user.equals(p.getProperty("user"))) continue;
                    if (json.length() > 1) json.append(',');
                    json.append(object("id", b.getProperty("id"), "na", name(f), "in", b.getProperty("info"), "ty", b.getProperty("type"),
                            "pi", b.getProperty("product"), "cs", b.getProperty("cs", "0"), "ts", b.getProperty("ts", ""),
                            "vi", b.getProperty("vin", "")));
                }
                text(exchange, 200, json.append(']').toString());
                return;
            }
            case "getBasket": {
                File basket = new File(folder, "baskets/" + new File(q.get("basketname")).getName());
                if (!basket.isFile()) {
                    text(exchange, 404, "no such basket");
                    return;
                }
                reply(exchange, 200, readAll(new FileInputStream(basket)));
                return;
            }
            case "updateProductWRCount":
                text(exchange, 200, "updated");
                return;
            default:
                text(exchange, 404, "unknown request " + path);
        }
    }

    private File[] list(String sub, final String suffix) {
        File[] files = new File(folder, sub).listFiles((dir, n) -> n.endsWith(suffix));
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    private static String name(File propertiesFile) {
        return propertiesFile.getName().substring(0, propertiesFile.getName().length() - ".properties".length());
    }

    private static String object(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (i > 0) json.append(',');
            String value = keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1];
            json.append('"').append(keysAndValues[i]).append("\":\"").append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static Properties load(File file) throws IOException {
        Properties p = new Properties();
        if (file.isFile()) try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    private static void save(Properties p, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        }
    }

    private void text(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, text.getBytes("UTF-8"));
    }

    private void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

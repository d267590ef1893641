// Stand-in for the account web services that look names up to UUIDs (the Mojang profiles lookup
// and the two name-to-UUID sites), which can't be reached from here. It answers every lookup from
// a list of accounts, one "name uuid" per line of a file, names matched ignoring case.
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AccountService {

    /** Arguments: the port, the accounts file. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Account web services on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path accountsFile) throws IOException {
        // lower-case name -> {name, uuid without dashes}
        Map<String, String[]> accounts = new HashMap<>();
        for (String line : Files.readAllLines(accountsFile)) {
            String[] account = line.trim().split("\\s+");
            if (account.length == 2 && !line.startsWith("#")) {
                accounts.put(account[0].toLowerCase(Locale.ROOT), new String[] {account[0], account[1].replace("-", "")});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Body: a JSON array of names. Reply: {"id", "name"} of each known one.
        server.createContext("/profiles/minecraft", exchange -> {
            JsonArray profiles = new JsonArray();
            for (JsonElement name : JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), UTF_8)).getAsJsonArray()) {
                String[] account = accounts.get(name.getAsString().toLowerCase(Locale.ROOT));
                if (account != null) {
                    profiles.add(user("id", account));
                }
            }
            send(exchange, 200, profiles.toString());
        });
        server.createContext("/api/user/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/api/user/".length());
            String[] unknown = {name, "No UUID Found"};
            send(exchange, 200, user("uuid", accounts.getOrDefault(name.toLowerCase(Locale.ROOT), unknown)).toString());
        });
        // Query: pseudo=<name>. Reply: the uuid as plain text.
        server.createContext("/api/uuid/uuid.php", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String[] account = accounts.get(query.replaceFirst("^(.*&)?pseudo=([^&]*).*$", "$2").toLowerCase(Locale.ROOT));
            send(exchange, account == null ? 404 : 200, account == null ? "" : account[1]);
        });
        server.start();
        return server;
    }

    private static JsonObject user(String uuidKey, String[] account) {
        JsonObject user = new JsonObject();
        user.addProperty(uuidKey, account[1]);
        user.addProperty("name", account[0]);
        return user;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

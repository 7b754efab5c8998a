// Stand-in for the three lookup services that SearchActivity calls: the batch-search service, the caller-ID page and
// the search API. It serves on 127.0.0.1 and answers from a directory file with a line per number: e164,name,address,carrier.
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public class LookupServer {

    private final HttpServer server;
    private final Map<String, String[]> directory = new HashMap<>();

    private LookupServer(File directoryFile) throws IOException {
        for (String line : Files.readAllLines(directoryFile.toPath())) {
            String[] entry = line.split(",", -1);
            directory.put(digits(entry[0]), entry);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/whosthat/batchsearch", this::batchSearch);
        server.createContext("/search", this::page);
        server.createContext("/block/Api_searchnumber/searchnumber", this::searchApi);
        server.start();
    }

    public static LookupServer start(File directory) throws IOException {
        return new LookupServer(directory);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // POST ?e164=...: {"data":[{"title","e164","carrier"}]}, with no data for a number not in the directory
    private void batchSearch(HttpExchange exchange) throws IOException {
        String[] entry = directory.get(digits(params(exchange.getRequestURI().getRawQuery()).get("e164")));
        ArrayList<Map<String, String>> data = new ArrayList<>();
        if (entry != null) {
            Map<String, String> found = new LinkedHashMap<>();
            found.put("title", entry[1]);
            found.put("e164", entry[0]);
            found.put("carrier", entry[3]);
            data.add(found);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", data);
        send(exchange, 200, "application/json", new Gson().toJson(reply));
    }

    // GET ?phonenumber=...: the caller-ID page, with no carrier line for a number without one, or its "no name" message for a number without a name
    private void page(HttpExchange exchange) throws IOException {
        String[] entry = directory.get(digits(params(exchange.getRequestURI().getRawQuery()).get("phonenumber")));
        String body;
        if (entry == null || entry[1].isEmpty()) {
            body = "<span class=\"yz-msg clearfix\">No name associated with this mrsphone</span>";
        } else {
            body = "<span class=\"yz-msg clearfix\">" + entry[1] + "</span>"
                    + "<div class=\"valign ph-pr-address\">ADDRESS " + entry[2] + "</div>"
                    + "<div class=\"valign ph-pr-address\">NUMBER " + entry[0] + "</div>"
                    + (entry[3].isEmpty() ? "" : "<div class=\"valign ph-pr-address\">CARRIER " + entry[3] + "</div>")
                    + "<div class=\"left\"><img src=\"/photo.png\"></div>";
        }
        send(exchange, 200, "text/html", "<html><body>" + body + "</body></html>");
    }

    // POST CountryCode, Number and Bearer: status_code 1 with infoList, or 0 with msg for a number not in the directory
    private void searchApi(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
        if (!params.containsKey("Bearer")) {
            send(exchange, 401, "text/plain", "Bearer required");
            return;
        }
        String[] entry = directory.get(digits(params.get("Number")));
        Map<String, Object> reply = new LinkedHashMap<>();
        Map<String, String> info = new LinkedHashMap<>();
        if (entry == null) {
            reply.put("status_code", 0);
            reply.put("msg", "No details found for this number");
        } else {
            reply.put("status_code", 1);
            reply.put("msg", "");
            info.put("name", entry[1]);
            info.put("address", entry[2]);
            info.put("image", "");
            info.put("carrier", entry[3]);
        }
        reply.put("infoList", info);
        send(exchange, 200, "application/json", new Gson().toJson(reply));
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return params;
    }

    private static String digits(String number) {
        return number == null ? "" : number.replaceAll("\\D", "");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Score service stand-in: the game's score server is not rebuilt here. A plain in-memory SOAP
// service on 127.0.0.1 that answers the two operations GlobalScoresServiceClient sends.
package scoreservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScoreServiceStandIn {

    /** The salt the client signs its posts with. */
    private static final String SALT = "1234567890";
    private static final String NAMESPACE = "http://tempuri.org/";

    private static class Entry {
        String name, playerId, locale;
        int points;
        Date arrived;
    }

    /** Each board's latest entry per player. */
    private final Map<String, Map<String, Entry>> boards = new HashMap<>();
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1 and answers the service's URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/GlobalScoresService.svc?wsdl";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        int status = 200;
        String body;
        synchronized (boards) {
            if (action.endsWith("/PostPlayerScore")) {
                body = postPlayerScore(request);
                if (body == null) {
                    status = 500;
                    body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Invalid signature</faultstring></soap:Fault>";
                }
            } else if (action.endsWith("/GetLeadersEx")) {
                body = getLeadersEx(request);
            } else {
                status = 500;
                body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown action " + escape(action) + "</faultstring></soap:Fault>";
            }
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Keeps the player's entry and answers the player's rank; null when the signature doesn't match. */
    private String postPlayerScore(String request) {
        Entry entry = new Entry();
        entry.name = parameter(request, "playerName");
        entry.playerId = parameter(request, "playerId");
        entry.locale = parameter(request, "playerLocale");
        String boardId = parameter(request, "boardId");
        String points = parameter(request, "points");
        if (!sha1(entry.name + entry.playerId + entry.locale + boardId + points + SALT).equals(parameter(request, "signature"))) {
            return null;
        }
        entry.points = Integer.parseInt(points);
        entry.arrived = new Date();
        boards.computeIfAbsent(boardId, id -> new HashMap<>()).put(entry.playerId, entry);
        int rank = ranked(boardId).indexOf(entry) + 1;
        return "<PostPlayerScoreResponse xmlns=\"" + NAMESPACE + "\"><PostPlayerScoreResult>" + rank + "</PostPlayerScoreResult></PostPlayerScoreResponse>";
    }

    /** The board's entries, highest points first, ranked from 1, after skip, at most n. */
    private String getLeadersEx(String request) {
        List<Entry> ranked = ranked(parameter(request, "boardId"));
        int skip = Integer.parseInt(parameter(request, "skip"));
        int n = Integer.parseInt(parameter(request, "n"));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        StringBuilder leaders = new StringBuilder();
        for (int i = skip; i < ranked.size() && i < skip + n; i++) {
            Entry entry = ranked.get(i);
            leaders.append("<Leader><DateAchieved>").append(dateFormat.format(entry.arrived)).append("</DateAchieved>")
                    .append("<Locale>").append(escape(entry.locale)).append("</Locale>")
                    .append("<Name>").append(escape(entry.name)).append("</Name>")
                    .append("<PlayerID>").append(escape(entry.playerId)).append("</PlayerID>")
                    .append("<Points>").append(entry.points).append("</Points>")
                    .append("<Rank>").append(i + 1).append("</Rank></Leader>");
        }
        return "<GetLeadersExResponse xmlns=\"" + NAMESPACE + "\"><GetLeadersExResult>" + leaders + "</GetLeadersExResult></GetLeadersExResponse>";
    }

    private List<Entry> ranked(String boardId) {
        List<Entry> entries = new ArrayList<>(boards.getOrDefault(boardId, new HashMap<>()).values());
        entries.sort((a, b) -> a.points != b.points ? Integer.compare(b.points, a.points) : a.arrived.compareTo(b.arrived));
        return entries;
    }

    /** The text of the request's child element of that name; empty when it is missing or empty. */
    private static String parameter(String request, String name) {
        Matcher matcher = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</(?:\\w+:)?" + name + ">").matcher(request);
        return matcher.find() ? matcher.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** SHA-1 over the UTF-16LE bytes, as lowercase hex: the client's signature. */
    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_16LE))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

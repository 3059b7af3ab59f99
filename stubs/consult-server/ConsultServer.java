/*
 * Stand-in for the consult-request server that RegisterThread posts to, which can't be had here.
 * JDK only; run: java stubs/consult-server/ConsultServer.java [port]   (default 8080)
 *
 * POST /consult_requests.xml takes the multipart/form-data form with its consult_request[...] parts
 * and answers 200 with an XML record of what it received (an id, the text fields, each photo's
 * byte count), or 422 with the list of what is missing: first_name, last_name, email, or both
 * app_id and online_app_identifier. It prints one line per request.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConsultServer {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("name=\"consult_request\\[([^\\]]+)\\]\"");
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/consult_requests.xml", ConsultServer::handle);
        server.start();
        System.out.println("Consult server stand-in on http://127.0.0.1:" + port + "/consult_requests.xml");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = BOUNDARY.matcher(contentType);
        if (!exchange.getRequestMethod().equals("POST") || !contentType.startsWith("multipart/form-data") || !boundary.find()) {
            answer(exchange, 400, "<errors><error>expected a multipart/form-data POST</error></errors>", "400 not a multipart POST");
            return;
        }

        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Integer> photos = new LinkedHashMap<>();
        // ISO-8859-1 keeps one char per byte, so file parts keep their exact length.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (!name.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4, part.length() - 2);  // less the CRLF before the boundary
            if (part.substring(0, headerEnd).contains("filename=")) {
                photos.put(name.group(1), content.length());
            } else {
                fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        List<String> missing = new ArrayList<>();
        for (String required : new String[]{"first_name", "last_name", "email"}) {
            if (isBlank(fields.get(required))) {
                missing.add(required);
            }
        }
        if (isBlank(fields.get("app_id")) && isBlank(fields.get("online_app_identifier"))) {
            missing.add("app_id or online_app_identifier");
        }
        if (!missing.isEmpty()) {
            StringBuilder xml = new StringBuilder("<errors>");
            for (String field : missing) {
                xml.append("<error>").append(field).append(" is missing</error>");
            }
            answer(exchange, 422, xml.append("</errors>").toString(), "422 missing " + missing);
            return;
        }

        int id = nextId.getAndIncrement();
        StringBuilder xml = new StringBuilder("<consult-request><id>").append(id).append("</id>");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            xml.append("<field name=\"").append(field.getKey()).append("\">").append(escape(field.getValue())).append("</field>");
        }
        for (Map.Entry<String, Integer> photo : photos.entrySet()) {
            xml.append("<photo name=\"").append(photo.getKey()).append("\" bytes=\"").append(photo.getValue()).append("\"/>");
        }
        answer(exchange, 200, xml.append("</consult-request>").toString(),
                "200 id " + id + " from " + fields.get("first_name") + " " + fields.get("last_name") + " <" + fields.get("email") + ">, photos " + photos);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void answer(HttpExchange exchange, int status, String xml, String logLine) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + logLine);
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Local replacement for the servers the app calls, written for this project's tests and start
 * command. One process answers every host of stubs/hosts: HTTPS on 127.0.0.1:443 and HTTP on
 * 127.0.0.1:80, routed on the Host header. Its data is the plain file stubs/server-data.json, read
 * at start and kept in memory. The endpoints are in the *Routes classes beside this one.
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServer implements HttpHandler {
    /** JVM-wide flag: Robolectric's sandbox loads its own copy of this class and its statics. */
    private static final String RUNNING = "launchpad.local.server";

    /** One endpoint. */
    public interface Route {
        Reply handle(Call call) throws IOException;
    }

    private final Map<Pattern, Route> routes = new LinkedHashMap<>();
    final JsonObject data;

    private LocalServer(JsonObject data) {
        this.data = data;
        LoginRoutes.register(this);
        SignInRoutes.register(this);
        SsoRoutes.register(this);
        AppsRoutes.register(this);
        ClassRoutes.register(this);
        LessonRoutes.register(this);
        CloudDriveRoutes.register(this);
        OneDriveRoutes.register(this);
        MessageRoutes.register(this);
        DropboxRoutes.register(this);
        GoogleDriveRoutes.register(this);
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        JsonObject data;
        try (Reader reader = new FileReader(System.getProperty("local.server.data", "stubs/server-data.json"))) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        LocalServer handler = new LocalServer(data);

        String storeFile = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(storeFile)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        // Opening one engine now sets the JDK's TLS up before Robolectric installs Conscrypt.
        ssl.createSSLEngine();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", handler);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "local-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        System.setProperty(RUNNING, "true");
    }

    /**
     * Adds an endpoint: "METHOD host/path", where a {name} path segment matches any one segment and
     * is handed on in Call.pathParams, in order.
     */
    void route(String methodHostPath, Route route) {
        String regex = Pattern.quote(methodHostPath).replaceAll("\\{[a-zA-Z]+\\}", "\\\\E([^/]+)\\\\Q");
        routes.put(Pattern.compile(regex), route);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            String key = call.method + " " + call.host + call.path;
            reply = Reply.error(404, "No such endpoint: " + key);
            for (Map.Entry<Pattern, Route> entry : routes.entrySet()) {
                Matcher matcher = entry.getKey().matcher(key);
                if (matcher.matches()) {
                    for (int i = 1; i <= matcher.groupCount(); i++) {
                        call.pathParams.add(URLDecoder.decode(matcher.group(i), "UTF-8"));
                    }
                    reply = entry.getValue().handle(call);
                    break;
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        // One exchange a connection: a client's pooled connection could otherwise be one the
        // server has since closed as idle (seen as a broken pipe in the Google client).
        exchange.getResponseHeaders().set("Connection", "close");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** A request as the routes read it. */
    public static final class Call {
        final String method;
        final String host;
        final String path;
        final Headers headers;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<String> pathParams = new ArrayList<>();
        JsonObject json;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "localhost" : hostHeader.replaceFirst(":\\d+$", "");
            path = exchange.getRequestURI().getRawPath();
            headers = exchange.getRequestHeaders();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // the Google client library sends its JSON bodies gzip-encoded
            boolean gzip = "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"));
            (gzip ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()).transferTo(bytes);
            body = bytes.toByteArray();
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(headers.getFirst("Content-Type"));
            if (type.contains("json") && body.length > 0) {
                JsonElement element = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (element.isJsonObject()) {
                    json = element.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        if (entry.getValue().isJsonPrimitive()) {
                            params.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            } else if (type.contains("form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        /** A query, form or JSON parameter, or null. */
        String param(String name) {
            return params.get(name);
        }
    }

    /** An answer: status, content type and body. */
    public static final class Reply {
        private static final Gson GSON = new Gson();
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            String text = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
            return new Reply(status, "application/json", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(Object value) {
            return json(200, value);
        }

        static Reply redirect(String location) {
            Reply reply = new Reply(302, "text/plain", new byte[0]);
            reply.headers.put("Location", location);
            return reply;
        }

        /** Errors carry {"message": ...}, which the app shows (ApiError). */
        static Reply error(int status, String message) {
            JsonObject object = new JsonObject();
            object.addProperty("message", message);
            return json(status, object);
        }
    }
}

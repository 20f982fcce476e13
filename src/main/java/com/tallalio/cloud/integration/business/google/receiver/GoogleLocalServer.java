package com.tallalio.cloud.integration.business.google.receiver;

import android.os.Handler;
import android.os.Looper;

import com.google.api.client.auth.oauth2.AuthorizationCodeResponseUrl;
import com.tallalio.cloud.integration.business.EventBusManager;
import com.tallalio.cloud.integration.model.event.GoogleAuthorizationEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Loopback HTTP listener for the OAuth redirect. The browser comes back to getRedirectUri() with a
 * code or an error, which is posted as a {@link GoogleAuthorizationEvent} on the main thread. It
 * keeps listening until stop().
 */
public class GoogleLocalServer {

    private static final String HOST = "127.0.0.1";
    private static final String CALLBACK_PATH = "/Callback";
    private static final String RESPONSE_PAGE = "<html><body>Received verification code. You may now close this window.</body></html>";

    private ServerSocket serverSocket;
    private int port = -1;

    private GoogleLocalServer() {
    }

    /**
     * Opens a free loopback port, unless already listening. Blocks briefly, so call it off the main
     * thread.
     */
    public synchronized void start() {
        if (serverSocket != null) {
            return;
        }
        try {
            final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(HOST));
            serverSocket = socket;
            port = socket.getLocalPort();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listen(socket);
                }
            }, "GoogleLocalServer").start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = null;
        }
    }

    /**
     * Stays the same after stop(), so the token request can repeat the URI of the authorization
     * request.
     */
    public synchronized String getRedirectUri() {
        return "http://" + HOST + ":" + port + CALLBACK_PATH;
    }

    private void listen(ServerSocket socket) {
        // Ends when stop() closes the socket.
        while (!socket.isClosed()) {
            try (Socket connection = socket.accept()) {
                handle(connection, socket.getLocalPort());
            } catch (IOException e) {
                // Closed by stop(), or a broken connection: the loop condition decides.
            }
        }
    }

    private void handle(Socket connection, int port) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        // Request line: "GET /Callback?code=... HTTP/1.1"; the headers up to the blank line are skipped.
        String[] requestLine = String.valueOf(reader.readLine()).split(" ");
        String line;
        do {
            line = reader.readLine();
        } while (line != null && !line.isEmpty());

        AuthorizationCodeResponseUrl responseUrl = null;
        if (requestLine.length > 1 && requestLine[1].startsWith(CALLBACK_PATH)) {
            try {
                responseUrl = new AuthorizationCodeResponseUrl("http://" + HOST + ":" + port + requestLine[1]);
            } catch (IllegalArgumentException e) {
                // Neither a code nor an error: not a redirect.
            }
        }

        OutputStream out = connection.getOutputStream();
        if (responseUrl != null) {
            byte[] body = RESPONSE_PAGE.getBytes("UTF-8");
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(body);
        } else {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
        }
        out.flush();

        if (responseUrl != null) {
            final GoogleAuthorizationEvent event = new GoogleAuthorizationEvent(responseUrl);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBusManager.getInstance().post(event);
                }
            });
        }
    }

    public static class Builder {

        public GoogleLocalServer build() {
            return new GoogleLocalServer();
        }
    }
}

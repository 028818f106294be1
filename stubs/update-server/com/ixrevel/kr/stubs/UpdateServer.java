package com.ixrevel.kr.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's update server http://updates.example:9010/ (a hosts entry points the name
 * at 127.0.0.1): a static file server on 127.0.0.1 for a folder laid out as
 * link/android/gulc/{version.txt,base_files.zip,examples.zip}. Each file is sent with its
 * Content-Length, which MAProgressThread compares with the bytes it read.
 *
 * From a shell (the JDK runs the source file directly):
 *   java stubs/update-server/com/ixrevel/kr/stubs/UpdateServer.java FOLDER [PORT]
 * From a test: HttpServer s = UpdateServer.start(folder, 9010); ... s.stop(0);
 */
public class UpdateServer {

    public static HttpServer start(final File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
            if (inside && file.isFile() && "GET".equals(exchange.getRequestMethod())) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: UpdateServer FOLDER [PORT]   (FOLDER holds link/android/gulc/...)");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9010;
        start(new File(args[0]), port);
        System.out.println("update server: http://127.0.0.1:" + port + "/ serving " + new File(args[0]).getAbsolutePath());
    }
}

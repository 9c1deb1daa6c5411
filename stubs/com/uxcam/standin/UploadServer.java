// Stand-in for the recording library's upload API and S3 form upload: a plain HTTP server on 127.0.0.1 that stores posted files.
package com.uxcam.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts multipart/form-data posts. A post to a path ending in "uploadvideo" is the upload API:
 * the "file" part is stored under its file name and the answer is {"video_upload_status": true}.
 * Any other path is an S3 form post: the file is stored under "key" and the answer has the status
 * named by "success_action_status"; a form without key, policy or signature is refused with 403.
 * Run alone: java -cp target/classes com.uxcam.standin.UploadServer PORT DIR
 */
public final class UploadServer {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** A stored post, listed once it is answered: its path, its text fields and the file kept. */
    public static final class Upload {
        public final String path;
        public final Map<String, String> fields;
        public final File file;

        Upload(String path, Map<String, String> fields, File file) {
            this.path = path;
            this.fields = fields;
            this.file = file;
        }

        @Override
        public String toString() {
            return path + " " + fields + " -> " + file + " (" + file.length() + " bytes)";
        }
    }

    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());
    private final File dir;
    private final HttpServer server;

    public UploadServer(int port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new LinkedHashMap<>();
        String[] fileName = new String[1];
        byte[][] content = new byte[1][];
        if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.contains("boundary=")) {
            answer(exchange, 400, "text/plain", "multipart post expected");
            return;
        }
        parse(readAll(exchange.getRequestBody()), type.substring(type.indexOf("boundary=") + 9), fields, fileName, content);
        if (content[0] == null) {
            answer(exchange, 400, "text/plain", "no file");
        } else if (path.endsWith("uploadvideo")) {
            File stored = store(fileName[0], content[0]);
            answer(exchange, 200, "application/json", "{\"video_upload_status\": true}");
            uploads.add(new Upload(path, fields, stored));
        } else if (fields.get("key") == null || fields.get("policy") == null
                || fields.get("X-amz-signature") == null || fields.get("success_action_status") == null) {
            answer(exchange, 403, "application/xml", "<Error><Code>AccessDenied</Code></Error>");
        } else {
            String key = fields.get("key");
            File stored = store(key, content[0]);
            answer(exchange, Integer.parseInt(fields.get("success_action_status")), "application/xml",
                    "<PostResponse><Key>" + key + "</Key></PostResponse>");
            uploads.add(new Upload(path, fields, stored));
        }
    }

    private File store(String name, byte[] content) throws IOException {
        File file = new File(dir, name.replace("..", "_"));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** Splits the body at the boundary; text parts go to fields, the part with a file name to content. */
    private static void parse(byte[] body, String boundary, Map<String, String> fields, String[] fileName, byte[][] content) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "").trim();
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher file = FILE_NAME.matcher(headers);
            if (file.find()) {
                fileName[0] = file.group(1);
                content[0] = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean noBody = status == 204 || bytes.length == 0;
        exchange.sendResponseHeaders(status, noBody ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!noBody) {
                out.write(bytes);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        UploadServer server = new UploadServer(Integer.parseInt(args[0]), new File(args[1]));
        server.start();
        System.out.println("Upload stand-in listening on " + server.url() + ", storing in " + args[1]);
    }
}

/*
 * Stand-in for the servers the app calls and that can't be had here, JDK only:
 * - the app's API server, https://api.example/api/v1/qiniu/token (port 443): a fresh upload token,
 *   signed with this run's secret, for a request that carries a user token;
 * - Qiniu's zone-2 upload server (port 80, POST /): the SDK's multipart form, checked against the
 *   token's signature and deadline and the file's CRC32, stored under its key;
 * - the file host behind QiniuUploader.toUrl, http://files.example/<key> (port 80, GET): what was stored.
 * At start it makes its TLS certificate with keytool, in <dir>/key.p12, and a trust store holding it,
 * <dir>/trust.p12 (password changeit), then prints "ready". stubs/hosts maps the names to 127.0.0.1.
 * Run: java stubs/QiniuStub.java <dir>   (ports 80 and 443 need root)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class QiniuStub {
    static final String ACCESS_KEY = "stub";
    static final byte[] SECRET = new byte[20];
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static final Base64.Encoder B64 = Base64.getUrlEncoder();

    public static void main(String[] args) throws Exception {
        new SecureRandom().nextBytes(SECRET);
        File dir = new File(args[0]);
        dir.mkdirs();
        new File(dir, "key.p12").delete();
        new File(dir, "trust.p12").delete();
        keytool(dir, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=api.example",
                "-ext", "SAN=dns:api.example", "-validity", "2", "-keystore", "key.p12");
        keytool(dir, "-exportcert", "-alias", "stub", "-keystore", "key.p12", "-file", "stub.crt");
        keytool(dir, "-importcert", "-noprompt", "-alias", "stub", "-file", "stub.crt", "-keystore", "trust.p12");

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(dir, "key.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer api = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.createContext("/api/v1/qiniu/token", QiniuStub::token);
        HttpServer upload = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        upload.createContext("/", QiniuStub::uploadOrFile);
        api.start();
        upload.start();
        System.out.println("ready");
    }

    static void keytool(File dir, String... args) throws Exception {
        String[] command = new String[args.length + 3];
        command[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        command[args.length + 1] = "-storepass";
        command[args.length + 2] = "changeit";
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0)
            throw new IllegalStateException("keytool " + args[0] + " failed");
    }

    static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
        return B64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** GET /api/v1/qiniu/token: needs the user's token header; answers code, token and deadline. */
    static void token(HttpExchange ex) {
        try {
            String user = ex.getRequestHeaders().getFirst("token");
            if (user == null || user.isEmpty()) {
                send(ex, 200, "application/json", "{\"code\":401,\"msg\":\"not signed in\"}".getBytes());
                return;
            }
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = B64.encodeToString(("{\"scope\":\"stub\",\"deadline\":" + deadline + "}")
                    .getBytes(StandardCharsets.UTF_8));
            String token = ACCESS_KEY + ":" + sign(policy) + ":" + policy;
            send(ex, 200, "application/json",
                    ("{\"code\":200,\"token\":\"" + token + "\",\"deadline\":" + deadline + "}").getBytes());
        } catch (Exception e) {
            fail(ex, e);
        }
    }

    static void uploadOrFile(HttpExchange ex) {
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                upload(ex);
            } else {
                byte[] data = files.get(ex.getRequestURI().getPath().substring(1));
                if (data == null)
                    send(ex, 404, "text/plain", "no such file".getBytes());
                else
                    send(ex, 200, "application/octet-stream", data);
            }
        } catch (Exception e) {
            fail(ex, e);
        }
    }

    /** POST /: the form fields file, key, token and crc32. */
    static void upload(HttpExchange ex) throws Exception {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!b.find()) {
            error(ex, 400, "not a multipart form");
            return;
        }
        Map<String, byte[]> form = parseForm(ex.getRequestBody().readAllBytes(), b.group(1));
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String[] parts = token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !MessageDigest.isEqual(
                sign(parts[2]).getBytes(StandardCharsets.UTF_8), parts[1].getBytes(StandardCharsets.UTF_8))) {
            error(ex, 401, "bad token");
            return;
        }
        String policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        Matcher d = Pattern.compile("\"deadline\":(\\d+)").matcher(policy);
        if (!d.find() || Long.parseLong(d.group(1)) < System.currentTimeMillis() / 1000) {
            error(ex, 401, "token out of date");
            return;
        }
        byte[] data = form.get("file");
        if (data == null) {
            error(ex, 400, "file is missing");
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        if (form.containsKey("crc32") && !String.valueOf(crc.getValue()).equals(new String(form.get("crc32"))))
            error(ex, 406, "crc32 does not match");
        else {
            // The key defaults to the hex CRC32 of the data, and the returned hash is that same
            // value, unlike Qiniu, whose hash is its SHA-1 based etag, which it also uses as the
            // key when none is given.
            String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8)
                    : Long.toHexString(crc.getValue());
            files.put(key, data);
            send(ex, 200, "application/json",
                    ("{\"hash\":\"" + Long.toHexString(crc.getValue()) + "\",\"key\":\"" + key + "\"}").getBytes());
        }
    }

    /** multipart/form-data: each part's name and its bytes. */
    static Map<String, byte[]> parseForm(byte[] body, String boundary) {
        Map<String, byte[]> form = new HashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (start >= 0) {
            int headersStart = indexOf(body, "\r\n".getBytes(), start) + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(), headersStart);
            int end = indexOf(body, delimiter, headersEnd);
            if (headersStart < 2 || headersEnd < 0 || end < 0)
                break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find())
                form.put(name.group(1), java.util.Arrays.copyOfRange(body, headersEnd + 4, end));
            start = end + 2;
        }
        return form;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    static void error(HttpExchange ex, int status, String message) throws Exception {
        send(ex, status, "application/json", ("{\"error\":\"" + message + "\"}").getBytes());
    }

    static void fail(HttpExchange ex, Exception e) {
        e.printStackTrace();
        ex.close();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}

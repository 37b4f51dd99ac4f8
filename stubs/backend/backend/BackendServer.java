package backend;

import backend.Store.Order;
import backend.Store.User;
import backend.Store.Video;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local replacement for the app's backend (APIS.BASEURL): the JSON API of Api, a Qiniu-style form upload at "/",
 * uploaded files under files/, generated media under media/ and small HTML pages under page/.
 * State lives in memory, seeded from stubs/backend/seed.json; SMS codes are printed to stdout.
 * A plain HTTP/1.1 loop, because the JDK's HttpServer rejects the app's "//member/api/..." request targets.
 */
public final class BackendServer {
    private final ServerSocket server;
    private final ExecutorService pool;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final Store store = new Store();
    private final Api api;
    private final String base;
    private final Map<String, byte[]> media = new HashMap<>();

    /** One HTTP answer. */
    private record Resp(int status, String type, byte[] body) {
        Resp(int status, String type, String body) { this(status, type, body.getBytes(StandardCharsets.UTF_8)); }
    }

    private BackendServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        base = "http://127.0.0.1:" + server.getLocalPort() + "/";
        api = new Api(store, base);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    open.add(s);
                    pool.execute(() -> connection(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            System.out.println("[backend] listening on " + s.base);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() { return base; }

    public void stop() {
        try {
            server.close();
            for (Socket s : open) s.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** The SMS code last sent to this mobile and not yet used, or null. */
    public String lastCode(String mobile) {
        synchronized (store) { return store.codes.get(mobile); }
    }

    /** Test-only: what a confirmed Alipay/WeChat payment would do to an unpaid order or recharge. */
    public boolean markPaid(String orderSn) {
        synchronized (store) {
            for (Order o : store.orders) {
                if (o.order_sn.equals(orderSn) && o.status == 0) {
                    store.pay(o);
                    return true;
                }
            }
            return false;
        }
    }

    /** Test-only: what the operator's switch does: new mobiles need an invitation code to sign up. */
    public void requireInvitationCode(boolean on) {
        synchronized (store) { store.cfg.addProperty("need_invitation_code", on ? 1 : 0); }
    }

    /** Test-only: what the operator's switch does: no launch ad is running, so INIT's adinfo has no launch. */
    public void takeDownLaunchAd() {
        synchronized (store) { store.cfg.getAsJsonObject("adinfo").remove("launch"); }
    }

    /** Test-only: a slow network: no API answer and no media file goes out while steps run on the caller's thread. */
    public void answerAfter(Runnable steps) {
        synchronized (store) {
            synchronized (media) { steps.run(); }
        }
    }

    /** Test-only: what a moderator's approval does to a published video (status 0 -> 1). */
    public boolean approveVideo(int id) {
        synchronized (store) {
            for (Video v : store.videos) {
                if (v.id == id && v.status == 0) {
                    v.status = 1;
                    store.notice(v.uid, "你的作品《" + v.title + "》已通过审核", v.thumb);
                    return true;
                }
            }
            return false;
        }
    }

    /** Reads requests off one keep-alive connection and answers each. */
    private void connection(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            for (String line; (line = line(in)) != null && !line.isEmpty(); ) {
                String[] rl = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; !(h = line(in)).isEmpty(); ) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                byte[] body;
                if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) b.write(in.readNBytes(n));
                    while (!line(in).isEmpty()) { }
                    body = b.toByteArray();
                } else {
                    body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
                }
                Resp r = handle(rl[0], rl.length > 1 ? rl[1] : "/", headers, body);
                boolean close = "close".equalsIgnoreCase(headers.get("connection"));
                out.write(("HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type
                        + "\r\nContent-Length: " + r.body.length + (close ? "\r\nConnection: close" : "") + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                if (!rl[0].equals("HEAD")) out.write(r.body);
                out.flush();
                if (close) return;
            }
        } catch (IOException | RuntimeException e) {
            // connection dropped or malformed request
        } finally {
            open.remove(s);
        }
    }

    /** One CRLF-terminated line (UTF-8), or null at end of stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private Resp handle(String method, String target, Map<String, String> headers, byte[] body) {
        try {
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/").replaceFirst("^/", "");
            String query = q < 0 ? "" : target.substring(q + 1);
            String ctype = headers.getOrDefault("content-type", "");
            Map<String, String> p = new LinkedHashMap<>();
            parse(query, false, p);
            if (ctype.toLowerCase().startsWith("multipart/form-data")) {
                return path.isEmpty() ? upload(ctype, body) : new Resp(404, "text/plain", "not found");
            }
            if (path.startsWith("media/")) {
                String name = path.substring(6);
                synchronized (media) { return new Resp(200, type(name), media.computeIfAbsent(name, BackendServer::generate)); }
            }
            if (path.startsWith("files/")) {
                byte[] b;
                synchronized (store) { b = store.files.get(path.substring(6)); }
                return b == null ? new Resp(404, "text/plain", "not found") : new Resp(200, ext(path).matches("jpe?g") ? "image/jpeg" : type(path), b);
            }
            if (path.startsWith("page/")) {
                String html;
                synchronized (store) { html = api.page(path.substring(5), p); }
                return html == null ? new Resp(404, "text/plain", "not found") : new Resp(200, "text/html; charset=utf-8", html);
            }
            if (ctype.toLowerCase().startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8), true, p);
            String token = headers.get("ak");
            if (token != null && (token.isEmpty() || token.equals("null"))) token = null;
            JsonObject env;
            synchronized (store) {
                Integer uid = token == null ? null : store.sessions.get(token);
                User u = uid == null ? null : store.users.get(uid);
                env = api.answer(path, new Api.Req(p, token, headers.get("user-agent"), u));
            }
            System.out.println("[backend] " + method + " /" + path + " " + p.keySet() + " -> result " + env.get("result") + " code " + env.get("code")
                    + (env.get("result").getAsInt() == 1 ? "" : " " + env.get("msg").getAsString()));
            return new Resp(200, "application/json; charset=utf-8", env.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new Resp(500, "application/json; charset=utf-8", "{\"result\":0,\"code\":500,\"msg\":\"server error\",\"data\":{}}");
        }
    }

    /** Qiniu-style form upload: fields token, key and file; answers {"key","hash"} or {"error"} with Qiniu's status codes. */
    private Resp upload(String ctype, byte[] body) {
        String boundary = ctype.replaceFirst("(?i).*boundary=", "").split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            if (m.group(1).equals("file")) file = data.getBytes(StandardCharsets.ISO_8859_1);
            else fields.put(m.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        String key, error = null;
        int status = 200;
        synchronized (store) {
            key = store.uploadTokens.get(fields.get("token"));
            if (key == null) {
                status = 401;
                error = "bad token";
            } else if (fields.containsKey("key") && !fields.get("key").equals(key)) {
                status = 403;
                error = "key doesn't match with scope";
            } else if (file == null) {
                status = 400;
                error = "file is empty";
            } else {
                store.files.put(key, file);
            }
        }
        JsonObject res = new JsonObject();
        if (error != null) {
            res.addProperty("error", error);
        } else {
            res.addProperty("key", key);
            res.addProperty("hash", etag(file));
            System.out.println("[backend] upload " + key + " (" + file.length + " bytes)");
        }
        return new Resp(status, "application/json", res.toString());
    }

    /** Qiniu's etag: SHA-1 of the data (or of the 4 MB blocks' SHA-1s), prefixed and URL-safe Base64 encoded. */
    private static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            ByteArrayOutputStream sums = new ByteArrayOutputStream();
            for (int i = 0; i < Math.max(1, data.length); i += block) {
                sums.write(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
            }
            boolean one = data.length <= block;
            byte[] sha = one ? sums.toByteArray() : MessageDigest.getInstance("SHA-1").digest(sums.toByteArray());
            byte[] out = new byte[21];
            out[0] = (byte) (one ? 0x16 : 0x96);
            System.arraycopy(sha, 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lenient k=v&k2=v2& parsing; GET values may be unencoded ("+" kept), form values are decoded; "null" and empty mean absent. */
    static void parse(String s, boolean form, Map<String, String> into) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), form), v = eq < 0 ? "" : decode(pair.substring(eq + 1), form);
            if (!k.isEmpty() && !v.isEmpty() && !v.equals("null")) into.put(k, v);
        }
    }

    private static String decode(String s, boolean form) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && form) {
                out.write(' ');
            } else {
                int cp = s.codePointAt(i);
                byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                if (Character.isSupplementaryCodePoint(cp)) i++;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) { return Character.digit(c, 16) >= 0; }

    private static String ext(String name) { return name.substring(name.lastIndexOf('.') + 1).toLowerCase(); }

    private static String type(String name) {
        switch (ext(name)) {
            case "png": case "jpg": case "jpeg": case "gif": case "webp": return "image/png";
            case "wav": case "mp3": case "m4a": case "aac": return "audio/wav";
            case "mp4": return "video/mp4";
            case "css": return "text/css";
            default: return "application/octet-stream";
        }
    }

    /** Small stand-in media: a one-colour PNG for images, 0.5 s of silent WAV for audio, an ftyp box for video. */
    private static byte[] generate(String name) {
        switch (type(name)) {
            case "image/png":
                try {
                    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = img.createGraphics();
                    g.setColor(new Color(name.hashCode() & 0xFFFFFF));
                    g.fillRect(0, 0, 64, 64);
                    g.dispose();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", out);
                    return out.toByteArray();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            case "audio/wav":
                int n = 4000;
                ByteBuffer w = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
                w.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                        .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                        .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
                while (w.hasRemaining()) w.put((byte) 0x80);
                return w.array();
            case "video/mp4":
                return ByteBuffer.allocate(24).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                        .put("isommp41".getBytes(StandardCharsets.US_ASCII)).array();
            case "text/css":
                return "body{font-size:15px;line-height:1.6;color:#333;}img{max-width:100%;}".getBytes(StandardCharsets.UTF_8);
            default:
                return ("stand-in file " + name).getBytes(StandardCharsets.UTF_8);
        }
    }
}

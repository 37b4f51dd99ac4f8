package backend;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;

/** In-memory state of the backend stand-in, seeded from stubs/backend/seed.json. */
final class Store {
    static final class User {
        int uid, improve_nick, boot_audio, ago;
        String nick, headface = "", mobile = "", gender = "", birthday = "", truename = "";
        long balance, createtime;
        Map<String, String> oauth = new HashMap<>();
    }

    static final class Order {
        String order_sn, object_id, title, cover, pay_type;
        int uid, type, buy_num, status;
        long fee, credit, createtime, paytime;
    }

    static final class Card {
        int id, uid, issetup;
        String pid, order_sn, to_friend = "0", mobile = "", pkg_id = "", call_date = "", hour_period = "", call_time = "";
        Map<String, String> vars = new LinkedHashMap<>();
        long buytime, callstart, sendtime, listentime;
    }

    static final class Comment {
        int commentid, module, uid, parentid, replyto, to_uid, ago;
        String objectid, to_nickname = "", content;
        long createtime;
    }

    static final class Video {
        int id, uid, pid, star_id, status, ago;
        String title, thumb, video;
        long createtime;
    }

    static final class Notice {
        int uid;
        String text, headface;
        long createtime;
        boolean read;
    }

    final Gson gson = new Gson();
    final SecureRandom rnd = new SecureRandom();
    final JsonObject seed, cfg;
    final long started = now();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Integer> codeSends = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Video> videos = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    final Set<String> praises = new HashSet<>();
    final Set<String> complaints = new HashSet<>();
    final Set<String> seenMessages = new HashSet<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, String> uploadTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    int nextUid = 3001, nextCard = 1, nextComment = 1, nextVideo = 1, nextOrder = 1;

    Store() {
        seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        cfg = seed.getAsJsonObject("config");
        for (User u : gson.<List<User>>fromJson(seed.get("users"), new TypeToken<List<User>>() {}.getType())) {
            u.createtime = started - u.ago * 60L;
            users.put(u.uid, u);
        }
        for (Video v : gson.<List<Video>>fromJson(seed.get("videos"), new TypeToken<List<Video>>() {}.getType())) {
            v.createtime = started - v.ago * 60L;
            videos.add(v);
            nextVideo = Math.max(nextVideo, v.id + 1);
        }
        for (Comment c : gson.<List<Comment>>fromJson(seed.get("comments"), new TypeToken<List<Comment>>() {}.getType())) {
            c.createtime = started - c.ago * 60L;
            comments.add(c);
            nextComment = Math.max(nextComment, c.commentid + 1);
        }
        for (JsonElement f : seed.getAsJsonArray("follows")) {
            follows.computeIfAbsent(f.getAsJsonArray().get(0).getAsInt(), k -> new LinkedHashSet<>()).add(f.getAsJsonArray().get(1).getAsInt());
        }
    }

    /** seed.json from -Dbackend.seed, else stubs/backend/seed.json under user.dir or a parent, else the classpath. */
    private static String readSeed() {
        try {
            String prop = System.getProperty("backend.seed");
            if (prop != null) return new String(Files.readAllBytes(Paths.get(prop)), StandardCharsets.UTF_8);
            for (Path d = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); d != null; d = d.getParent()) {
                Path p = d.resolve("stubs/backend/seed.json");
                if (Files.exists(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            }
            try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
                if (in == null) throw new IllegalStateException("seed.json not found");
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- catalogue lookups (seed JSON) ----

    JsonArray list(String name) { return seed.getAsJsonArray(name); }

    JsonObject find(String list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    static int num(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }

    // ---- users, sessions, codes ----

    User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    User userByOauth(String type, String openid) {
        for (User u : users.values()) if (openid.equals(u.oauth.get(type))) return u;
        return null;
    }

    User newUser(String nick) {
        User u = new User();
        u.uid = nextUid++;
        u.nick = nick;
        u.headface = str(cfg, "new_user_headface");
        u.improve_nick = 1;
        u.createtime = now();
        users.put(u.uid, u);
        notice(u.uid, "欢迎加入" + str(cfg.getAsJsonObject("basic"), "app_title") + "！", "media/share_logo.png");
        return u;
    }

    String newSession(User u) {
        String token = hex(16);
        sessions.put(token, u.uid);
        return token;
    }

    String sendCode(String mobile) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(mobile, code);
        codeSends.merge(mobile, 1, Integer::sum);
        System.out.println("[backend] SMS to " + mobile + ": code " + code);
        return code;
    }

    /** Folds user {@code gone} into {@code into}: money, orders, cards, videos, comments, follows and sign-ins move over. */
    void merge(User gone, User into) {
        into.balance += gone.balance;
        if (into.mobile.isEmpty()) into.mobile = gone.mobile;
        gone.oauth.forEach(into.oauth::putIfAbsent);
        for (Order o : orders) if (o.uid == gone.uid) o.uid = into.uid;
        for (Card c : cards) if (c.uid == gone.uid) c.uid = into.uid;
        for (Video v : videos) if (v.uid == gone.uid) v.uid = into.uid;
        for (Comment c : comments) if (c.uid == gone.uid) c.uid = into.uid;
        for (Notice n : notices) if (n.uid == gone.uid) n.uid = into.uid;
        Set<Integer> f = follows.remove(gone.uid);
        if (f != null) follows.computeIfAbsent(into.uid, k -> new LinkedHashSet<>()).addAll(f);
        for (Set<Integer> s : follows.values()) if (s.remove(gone.uid)) s.add(into.uid);
        follows.getOrDefault(into.uid, new HashSet<>()).remove(into.uid);
        sessions.values().removeIf(uid -> uid == gone.uid);
        users.remove(gone.uid);
    }

    void notice(int uid, String text, String headface) {
        Notice n = new Notice();
        n.uid = uid;
        n.text = text;
        n.headface = headface;
        n.createtime = now();
        notices.add(n);
    }

    // ---- orders ----

    /** Marks an order paid and hands out what it bought: cards and sales for purchases, balance for recharges. */
    void pay(Order o) {
        o.status = 1;
        o.paytime = now();
        User u = users.get(o.uid);
        if (o.type == 1) {
            u.balance += o.credit;
            notice(u.uid, "充值成功，" + money(o.credit) + str(cfg.getAsJsonObject("basic"), "buy_unit") + "已到账", "media/share_logo.png");
            return;
        }
        JsonObject p = find("products", "pid", o.object_id);
        p.addProperty("sale", num(p, "sale") + o.buy_num);
        if (num(p, "play_type") != 4) {
            for (int i = 0; i < o.buy_num; i++) {
                Card c = new Card();
                c.id = nextCard++;
                c.uid = o.uid;
                c.pid = o.object_id;
                c.order_sn = o.order_sn;
                c.buytime = o.paytime;
                cards.add(c);
            }
        }
        notice(u.uid, "您已成功购买《" + o.title + "》x" + o.buy_num, str(p, "cover"));
    }

    boolean cardSent(Card c) { return c.sendtime > 0 || (c.issetup == 1 && c.callstart > 0 && c.callstart <= now()); }

    // ---- helpers ----

    static long now() { return System.currentTimeMillis() / 1000; }

    static String fmt(long sec, String pattern) { return sec <= 0 ? "" : new SimpleDateFormat(pattern).format(new Date(sec * 1000)); }

    static String ago(long sec) {
        long d = now() - sec;
        if (d < 60) return "刚刚";
        if (d < 3600) return d / 60 + "分钟前";
        if (d < 86400) return d / 3600 + "小时前";
        return fmt(sec, "yyyy-MM-dd");
    }

    static String money(long cents) { return BigDecimal.valueOf(cents, 2).toPlainString(); }

    static long cents(String amount) { return new BigDecimal(amount).movePointRight(2).longValueExact(); }

    static String b64(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    /** afyapp://auth/b64(arg)[/extra] */
    static String link(String auth, Object arg, Object extra) {
        return "afyapp://" + auth + (arg == null ? "" : "/" + b64(String.valueOf(arg))) + (extra == null ? "" : "/" + extra);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String constellation(String birthday) {
        try {
            LocalDate d = LocalDate.parse(birthday);
            int md = d.getMonthValue() * 100 + d.getDayOfMonth();
            int[] ends = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
            String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
            for (int i = 0; i < ends.length; i++) if (md < ends[i]) return names[i];
            return "摩羯座";
        } catch (RuntimeException e) {
            return "";
        }
    }
}

package backend;

import backend.Store.Card;
import backend.Store.Comment;
import backend.Store.Notice;
import backend.Store.Order;
import backend.Store.User;
import backend.Store.Video;
import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.*;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Store.*;

/** Endpoint table of the backend stand-in: path -> handler; every answer is computed from the request and the Store. */
final class Api {
    interface H {
        JsonElement run(Req r);
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One call: its parameters (query + form; "null" and empty values dropped), the ak token and its user. */
    record Req(Map<String, String> p, String token, String ua, User user) {
        String s(String k) { return p.get(k); }

        String s(String k, String def) { return p.getOrDefault(k, def); }

        String need(String k) {
            String v = p.get(k);
            ok(v != null && !v.trim().isEmpty(), "缺少参数" + k);
            return v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The signed-in user, or code 3004 (the app opens its login screen). */
        User login() {
            if (user == null) throw new Fail(3004, "请先登录");
            return user;
        }
    }

    final Store st;
    final String base;
    final Map<String, H> routes = new HashMap<>();

    Api(Store st, String base) {
        this.st = st;
        this.base = base;
        on("common/api/init", r -> o("basic", st.cfg.get("basic"), "adinfo", st.cfg.get("adinfo"), "ini", st.cfg.get("ini"), "version", version(r)));
        on("common/api/check_version", this::version);
        on("service/api/send_code", this::sendCode);
        on("sso/api/login", this::login);
        on("sso/api/logout", r -> {
            if (r.token != null) st.sessions.remove(r.token);
            return o();
        });
        on("sso/api/refresh_token", r -> o("token", r.user == null ? "" : r.token));
        on("sso/api/need_invitation_code", r -> o("need_invitation_code", num(st.cfg, "need_invitation_code") == 1
                && st.userByMobile(r.need("user")) == null ? 1 : 0, "schema", "page/invite_help"));
        on("sso/api/verify_invite_code", r -> {
            ok(inviteOk(r.s("code")), "邀请码无效");
            return o("verify_result", 1);
        });
        on("sso/api/oauth_login", this::oauthLogin);
        on("member/api/edit_userinfo", this::editInfo);
        on("member/api/bind_mobile", r -> bindMobile(r, false));
        on("member/api/oauth_merge_mobile", r -> bindMobile(r, true));
        on("member/api/bind_oauth", r -> bindOauth(r, false));
        on("member/api/mobile_merge_oauth", r -> bindOauth(r, true));
        on("member/api/unbind_oauth", r -> {
            User u = r.login();
            String type = r.need("opentype");
            ok(u.oauth.containsKey(type), "未绑定该账号");
            ok(!u.mobile.isEmpty(), "请先绑定手机号");
            u.oauth.remove(type);
            return user(u, r.token);
        });
        on("common/api/get_homepage", r -> home());
        on("common/api/get_my", this::mine);
        on("star/api/star_list", r -> arr(page(st.list("stars"), r, 10), e -> starFocus(e.getAsJsonObject())));
        on("star/api/star_info", this::starInfo);
        on("star/api/product_list", r -> {
            String star = r.need("star_id"), tag = r.s("tag");
            return arr(page(newest(st.list("products"), e -> star.equals(str(obj(e), "star_id")) && (tag == null || tag.equals(str(obj(e), "cat_id"))), false),
                    r, 12), e -> product(obj(e)));
        });
        on("star/api/product_info", r -> product(productOr(r.need("pid"))));
        // One entry per script product (play_type 4): its star, and a script_create link carrying the product's pid.
        on("star/api/chief_actor", r -> arr(page(newest(st.list("products"), e -> num(obj(e), "play_type") == 4, false), r, 50), e -> o("id", num(obj(e), "star_id"),
                "name", str(starOr(str(obj(e), "star_id")), "name"), "cover", str(starOr(str(obj(e), "star_id")), "cover"), "schema", link("script_create", str(obj(e), "pid"), null))));
        on("trade/api/recharge_product", r -> st.list("recharge"));
        on("trade/api/recharge", this::recharge);
        on("trade/api/order", this::order);
        on("member/api/balance", r -> o("blance", money(r.login().balance), "unit", unit()));
        on("member/api/order_list", this::orderList);
        on("member/api/ai_card_list", r -> {
            User u = r.login();
            int sent = r.i("issend", 0);
            return arr(page(newest(st.cards, c -> c.uid == u.uid && (st.cardSent(c) ? 1 : 0) == sent, true), r, 10), this::card);
        });
        on("member/api/get_last_card", r -> {
            User u = r.login();
            List<Card> l = newest(st.cards, c -> c.uid == u.uid, true);
            return l.isEmpty() ? o() : card(l.get(0));
        });
        on("member/api/ai_card_info", this::cardInfo);
        on("member/api/ai_card_pkg_info", r -> pkgOr(r.need("id")).get("fields"));
        on("member/api/ai_card_word_filter", r -> {
            banned(r.s("word", ""));
            return o();
        });
        on("member/api/ai_card_setting", this::cardSetting);
        on("member/api/ai_card_share", this::cardShare);
        on("member/api/ai_card_listen", r -> {
            Card c = cardOr(r.need("id"));
            if (c.listentime == 0) c.listentime = now();
            return o("reporttime", fmt(c.listentime, "yyyy-MM-dd HH:mm"));
        });
        on("sns/api/share", this::share);
        on("common/api/get_up_info", this::upInfo);
        on("common/api/feedback", this::feedback);
        on("sns/api/comment_list", this::commentList);
        on("sns/api/comment_send", this::commentSend);
        on("sns/api/comment_delete", r -> {
            User u = r.login();
            Comment c = commentOr(r.i("commentid", r.i("id", 0)));
            ok(c.uid == u.uid || c.module == 4 && st.videos.stream().anyMatch(v -> idOf(v).equals(c.objectid) && v.uid == u.uid), "只能删除自己的评论");
            st.comments.removeIf(x -> x == c || x.parentid == c.commentid);
            return o();
        });
        on("sns/api/get_reply", r -> arr(page(replies(commentOr(r.i("parentid", 0)).commentid), r, 10), this::reply));
        on("content/api/today_list", r -> arr(page(st.list("today"), r, 10), e -> todayFocus(obj(e))));
        on("content/api/today_show", r -> {
            JsonObject t = todayOr(r.need("id"));
            return o("id", str(t, "id"), "title", str(t, "title"), "content", str(t, "content"), "audio", str(t, "audio"), "bgimg", str(t, "bgimg"),
                    "thumb", str(t, "thumb"), "play", num(t, "play"), "shareinfo", shareInfo("url", str(t, "title"), str(t, "content"), str(t, "thumb"),
                            "page/today?id=" + str(t, "id"), str(t, "audio"), "2"));
        });
        on("content/api/today_listen", r -> {
            JsonObject t = todayOr(r.need("id"));
            t.addProperty("play", num(t, "play") + 1);
            return o("play", num(t, "play"));
        });
        on("content/api/lists", r -> arr(page(st.list("articles"), r, 10), e -> o("contentid", num(obj(e), "contentid"), "title", str(obj(e), "title"),
                "thumb", str(obj(e), "thumb"), "schema", "page/article?id=" + num(obj(e), "contentid"))));
        on("content/api/alarm_clock_list", r -> arr(sounds(r.user), e -> e));
        on("content/api/add_alarm_clock", r -> {
            soundOr(r.login(), r.i("alarm_id", 0));
            return o();
        });
        on("content/api/alarm_clock_start", r -> soundOr(r.user, r.i("alarm_id", r.i("id", 0))));
        on("content/api/boot_audio_list", this::bootList);
        on("content/api/select_boot_audio", r -> {
            JsonObject b = st.find("boot_audios", "id", r.need("id"));
            ok(b != null, "开机声音不存在");
            if (r.user != null) r.user.boot_audio = num(b, "id");
            return o();
        });
        on("member/api/ai_script_var", r -> {
            JsonObject s = starOr(str(productOr(r.need("pid")), "star_id"));
            return s.has("script_vars") ? s.get("script_vars") : new JsonArray();
        });
        on("member/api/ai_script_info", this::scriptInfo);
        on("member/api/user_home", this::userHome);
        on("content/api/video_list", r -> arr(page(newest(st.videos, v -> v.status == 1
                && !(r.user != null && st.complaints.contains(r.user.uid + ":" + v.id)), true), r, 10), v -> video(v, r.user)));
        on("content/api/video_detail", r -> video(videoOr(r.i("id", 0), r.user), r.user));
        on("member/api/publish_video", this::publishVideo);
        on("member/api/del_video", r -> {
            User u = r.login();
            Video v = videoOr(r.i("id", 0), u);
            ok(v.uid == u.uid, "只能删除自己的作品");
            st.videos.remove(v);
            st.comments.removeIf(c -> c.module == 4 && c.objectid.equals(idOf(v)));
            return o();
        });
        on("sns/api/praise", this::praise);
        on("sns/api/complaint", r -> {
            User u = r.login();
            Video v = videoOr(r.i("id", 0), u);
            String reason = r.need("reason");
            st.complaints.add(u.uid + ":" + v.id);
            System.out.println("[backend] complaint by " + u.uid + " on video " + v.id + ": " + reason);
            return o();
        });
        on("sns/api/follow", r -> follow(r, true));
        on("sns/api/unfollow", r -> follow(r, false));
        on("sns/api/get_comment_message", this::commentMessages);
        on("sns/api/get_notice_message", r -> {
            User u = r.login();
            List<Notice> shown = page(newest(st.notices, n -> n.uid == u.uid, true), r, 10);
            JsonArray a = arr(shown, n -> o("status", n.read ? 1 : 0, "headface", n.headface, "text", n.text, "formattime", ago(n.createtime)));
            shown.forEach(n -> n.read = true);
            return a;
        });
    }

    private void on(String path, H h) { routes.put(path, h); }

    /** The envelope for one call; data always an object or array, failures carry code and msg. */
    JsonObject answer(String path, Req r) {
        try {
            H h = routes.get(path);
            if (h == null) throw new Fail(404, "接口不存在: " + path);
            return o("result", 1, "code", 0, "msg", "", "data", resolve(h.run(r)));
        } catch (Fail f) {
            return o("result", 0, "code", f.code, "msg", f.getMessage(), "data", new JsonObject());
        }
    }

    static void ok(boolean cond, String msg) { if (!cond) throw new Fail(4000, msg); }

    // ---- account ----

    private JsonElement version(Req r) {
        JsonObject v = st.cfg.getAsJsonObject("version");
        Matcher m = Pattern.compile("v([0-9][0-9.]*)").matcher(r.ua == null ? "" : r.ua);
        String client = m.find() ? m.group(1) : null;
        boolean need = client != null && cmp(client, str(v, "version")) < 0;
        return o("version", str(v, "version"), "msg", str(v, "msg"), "content", str(v, "content"), "url", str(v, "url"),
                "needupdate", need ? 1 : 0, "force", need && cmp(client, str(v, "force_below")) < 0 ? 1 : 0);
    }

    private static int cmp(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private JsonElement sendCode(Req r) {
        String mobile = r.s("mobile", "");
        if (!mobile.matches("1\\d{10}")) throw new Fail(4001, "请输入正确的手机号");
        if (st.codeSends.getOrDefault(mobile, 0) >= 5 && !("capt".equals(r.s("method")) && r.s("ticket") != null)) throw new Fail(7001, "请完成安全验证");
        st.sendCode(mobile);
        return o();
    }

    private void checkCode(String mobile, String code) { if (code == null || !code.equals(st.codes.get(mobile))) throw new Fail(4002, "验证码错误"); }

    private void useCode(String mobile) {
        st.codes.remove(mobile);
        st.codeSends.remove(mobile);
    }

    private boolean inviteOk(String code) {
        for (JsonElement e : st.cfg.getAsJsonArray("invite_codes")) if (e.getAsString().equalsIgnoreCase(code)) return true;
        return false;
    }

    private JsonElement login(Req r) {
        String mobile = r.need("user");
        checkCode(mobile, r.s("code"));
        User u = st.userByMobile(mobile);
        if (u == null) {
            if (num(st.cfg, "need_invitation_code") == 1 && !inviteOk(r.s("invite_code"))) throw new Fail(4003, "请输入有效的邀请码");
            u = st.newUser("用户" + mobile.substring(7));
            u.mobile = mobile;
        }
        useCode(mobile);
        return user(u, st.newSession(u));
    }

    private static String openid(Req r) {
        String id = r.s("openuserid") != null ? r.s("openuserid") : r.s("code") != null ? "wx_" + r.s("code") : null;
        ok(id != null, "授权失败");
        return id;
    }

    private JsonElement oauthLogin(Req r) {
        String type = r.need("opentype"), id = openid(r);
        User u = st.userByOauth(type, id);
        if (u == null) {
            u = st.newUser(("1".equals(type) ? "微博用户" : "2".equals(type) ? "QQ用户" : "微信用户") + tail(id));
            u.oauth.put(type, id);
        }
        return user(u, st.newSession(u));
    }

    private static String tail(String s) { return s.length() > 4 ? s.substring(s.length() - 4) : s; }

    JsonObject user(User u, String token) {
        String wb = u.oauth.get("1");
        return o("uid", u.uid, "nick", u.nick, "headface", u.headface, "mobile", u.mobile, "gender", u.gender,
                "age", age(u.birthday), "birthday", u.birthday, "constellation", constellation(u.birthday),
                "fakeid", String.valueOf(100000 + u.uid), "truename", u.truename, "qrcode", "", "accesstoken", token,
                "had_mobile", u.mobile.isEmpty() ? 0 : 1, "had_pwd", 0, "improve_nick", u.improve_nick,
                "open_user", o("email", 0, "mobile", u.mobile.isEmpty() ? 0 : 1, "qq", u.oauth.containsKey("2") ? 1 : 0,
                        "weibo", wb != null ? 1 : 0, "wx", u.oauth.containsKey("5") ? 1 : 0, "weibo_nick", wb != null ? "微博用户" + tail(wb) : ""));
    }

    private JsonElement editInfo(Req r) {
        User u = r.login();
        ok(!Collections.disjoint(r.p.keySet(), List.of("mobile", "nick", "headface", "gender", "birthday")), "没有要修改的资料");
        String v;
        if ((v = r.s("mobile")) != null) {
            checkCode(v, r.s("code"));
            User other = st.userByMobile(v);
            ok(other == null || other == u, "该手机号已绑定其他账号");
            u.mobile = v;
            useCode(v);
        }
        if ((v = r.s("nick")) != null) {
            ok(!v.trim().isEmpty() && v.trim().length() <= 20, "昵称长度不符合要求");
            u.nick = v.trim();
            u.improve_nick = 0;
        }
        if ((v = r.s("headface")) != null) u.headface = v;
        if ((v = r.s("gender")) != null) {
            ok(v.equals("1") || v.equals("2"), "性别不正确");
            u.gender = v;
        }
        if ((v = r.s("birthday")) != null) {
            LocalDate d = date(v);
            ok(!d.isAfter(LocalDate.now()), "生日不能晚于今天");
            u.birthday = d.toString();
        }
        return user(u, r.token);
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(4000, "日期格式不正确");
        }
    }

    private static JsonObject brief(User u) { return o("uid", u.uid, "nick", u.nick, "headface", u.headface, "mobile", u.mobile); }

    /** BIND_MOBILE / OAUTH_MERGE_MOBILE: bind, or (merge) fold the mobile's other account into this one. */
    private JsonElement bindMobile(Req r, boolean merge) {
        User u = r.login();
        String m = r.need("mobile");
        checkCode(m, r.s("code"));
        User other = st.userByMobile(m);
        if (other != null && other != u && !merge) return conflict(u, other, "手机号");
        if (other != null && other != u) st.merge(other, u);
        u.mobile = m;
        useCode(m);
        return bound(u, r.token);
    }

    /** BIND_OAUTH / MOBILE_MERGE_OAUTH: the same for a third-party sign-in. */
    private JsonElement bindOauth(Req r, boolean merge) {
        User u = r.login();
        String type = r.need("opentype"), id = openid(r);
        User other = st.userByOauth(type, id);
        if (other != null && other != u && !merge) return conflict(u, other, "第三方账号");
        if (other != null && other != u) st.merge(other, u);
        u.oauth.put(type, id);
        return bound(u, r.token);
    }

    /** The BindPhoneNumber answer when what is being bound belongs to another account. */
    private JsonObject conflict(User u, User other, String what) {
        return o("isbinded", 0, "title", "该" + what + "已绑定其他账号", "tips", "该" + what + "已绑定账号name，继续绑定将合并两个账号，lose",
                "replace", o("name", "“" + other.nick + "”", "lose", "原账号“" + other.nick + "”将被注销"),
                "userinfo", brief(other), "go_on", o("title", "确认合并账号", "old_userinfo", brief(other), "new_userinfo", brief(u)));
    }

    private JsonObject bound(User u, String token) {
        JsonObject x = user(u, token);
        x.addProperty("isbinded", 1);
        return x;
    }

    private JsonElement mine(Req r) {
        User u = r.user;
        long unread = u == null ? 0 : st.notices.stream().filter(n -> n.uid == u.uid && !n.read).count()
                + messages(u).stream().filter(c -> !st.seenMessages.contains(u.uid + ":" + c.commentid)).count();
        JsonArray menu = arr(st.list("menu"), e -> {
            JsonObject m = obj(e).deepCopy();
            if (unread > 0 && str(m, "schema").endsWith("my_message")) m.addProperty("title", str(m, "title") + "(" + unread + ")");
            return m;
        });
        long bought = u == null ? 0 : st.orders.stream().filter(x -> x.uid == u.uid && x.type == 0 && x.status == 1).count();
        return o("info", o("blance", money(u == null ? 0 : u.balance), "order", String.valueOf(bought)), "menu", menu);
    }

    // ---- home, stars, products ----

    private JsonElement home() {
        JsonObject h = st.seed.getAsJsonObject("home");
        JsonArray rows = arr(h.getAsJsonArray("rows"), e -> {
            JsonObject spec = obj(e);
            JsonArray infos = switch (str(spec, "source")) {
                case "stars" -> arr(st.list("stars"), x -> starFocus(obj(x)));
                case "products" -> {
                    List<JsonElement> ps = newest(st.list("products"), x -> true, false);
                    ps.sort(Comparator.comparingInt(x -> -num(obj(x), "sale")));
                    yield arr(ps.subList(0, Math.min(6, ps.size())), x -> productFocus(obj(x)));
                }
                case "today" -> arr(st.list("today"), x -> todayFocus(obj(x)));
                case "articles" -> arr(st.list("articles"), x -> o("title", str(obj(x), "title"), "cover", str(obj(x), "thumb"),
                        "schema", "page/article?id=" + num(obj(x), "contentid")));
                default -> spec.getAsJsonArray("infos");
            };
            return o("title", str(spec, "title"), "sub_title", str(spec, "sub_title"), "layout", num(spec, "layout"), "schema", str(spec, "schema"),
                    "infos", infos, "recom", spec.has("recom") && infos.size() > 0 ? infos.get(0) : null);
        });
        return o("focus", h.get("focus"), "itemlist", rows);
    }

    private static JsonObject starFocus(JsonObject s) {
        return o("title", str(s, "name"), "sub_title", str(s, "sub_title"), "cover", str(s, "cover"), "layout", str(s, "layout"),
                "type", 0, "schema", link("star_p_list", str(s, "star_id"), null));
    }

    private JsonObject productFocus(JsonObject p) {
        return o("title", str(p, "title"), "sub_title", str(p, "sub_title"), "cover", str(p, "cover"), "sales", num(p, "sale"),
                "desc", str(p, "price") + unit(), "type", num(p, "sale") >= 100 ? 1 : 0, "schema", link("star_p_info", str(p, "pid"), null));
    }

    private static JsonObject todayFocus(JsonObject t) {
        return o("title", str(t, "title"), "sub_title", str(t, "sub_title"), "cover", str(t, "thumb"), "desc", str(t, "content"),
                "play", String.valueOf(num(t, "play")), "schema", link("today", str(t, "id"), null));
    }

    private JsonObject starOr(String id) {
        JsonObject s = st.find("stars", "star_id", id);
        ok(s != null, "明星不存在");
        return s;
    }

    private boolean following(User u, int uid) { return u != null && st.follows.getOrDefault(u.uid, Set.of()).contains(uid); }

    private int fans(int uid) { return (int) st.follows.values().stream().filter(s -> s.contains(uid)).count(); }

    private JsonElement starInfo(Req r) {
        JsonObject s = starOr(r.need("star_id"));
        JsonArray cats = arr(s.getAsJsonArray("cats"), c -> o("id", str(obj(c), "id"), "name", str(obj(c), "name"), "star_id", str(s, "star_id")));
        return o("star_id", str(s, "star_id"), "uid", num(s, "uid"), "name", str(s, "name"), "cover", str(s, "cover"), "banner", str(s, "banner"),
                "audio", str(s, "audio"), "is_follow", following(r.user, num(s, "uid")) ? 1 : 0, "theme_color", str(s, "theme_color"),
                "txt_color", str(s, "txt_color"), "fans", fans(num(s, "uid")), "cats", cats);
    }

    private JsonObject productOr(String pid) {
        JsonObject p = st.find("products", "pid", pid);
        ok(p != null, "商品不存在");
        return p;
    }

    private static int left(JsonObject p) { return num(p, "stock_total") - num(p, "sale"); }

    private JsonObject product(JsonObject p) {
        JsonObject x = p.deepCopy();
        x.addProperty("forsale", left(p) > 0 ? num(p, "forsale") : 0);
        x.addProperty("stock_tips", left(p) > 0 ? "剩余" + left(p) + "件" : "已售罄");
        x.addProperty("schema", link("star_p_info", str(p, "pid"), null));
        x.addProperty("ftime", fmt(st.started, "yyyy-MM-dd"));
        return x;
    }

    private String unit() { return str(st.cfg.getAsJsonObject("basic"), "buy_unit"); }

    // ---- orders and payment ----

    private static String payType(Req r) {
        String t = r.s("pay_type", "");
        ok(List.of("1", "2", "98").contains(t), "不支持的支付方式");
        return t;
    }

    private Order newOrder(User u, int type, String object, String title, String cover, int n, long fee, String payType) {
        Order o = new Order();
        o.order_sn = fmt(now(), "yyyyMMddHHmmss") + String.format("%04d", st.nextOrder++);
        o.uid = u.uid;
        o.type = type;
        o.object_id = object;
        o.title = title;
        o.cover = cover;
        o.buy_num = n;
        o.fee = fee;
        o.pay_type = payType;
        o.createtime = now();
        st.orders.add(o);
        return o;
    }

    private JsonElement recharge(Req r) {
        User u = r.login();
        JsonObject rp = st.find("recharge", "id", r.need("id"));
        ok(rp != null, "充值项不存在");
        String pt = payType(r);
        ok(!pt.equals("98"), "余额不能用于充值");
        Order o = newOrder(u, 1, str(rp, "id"), "充值" + str(rp, "num") + unit(), "media/recharge.png", 1, cents(str(rp, "price")), pt);
        o.credit = cents(str(rp, "num"));
        return payResult(o);
    }

    /** ORDER {pid, num, pay_type} or {order_sn, pay_type}: pay_type 98 pays from the balance at once; 1/2 leave the order unpaid. */
    private JsonElement order(Req r) {
        User u = r.login();
        String pt = payType(r), sn = r.s("order_sn");
        Order o;
        if (sn != null) {
            o = st.orders.stream().filter(x -> x.order_sn.equals(sn) && x.uid == u.uid && x.type == 0 && x.status == 0).findFirst()
                    .orElseThrow(() -> new Fail(4000, "订单不存在或已支付"));
            o.pay_type = pt;
        } else {
            JsonObject p = productOr(r.need("pid"));
            int n = r.i("num", 1);
            ok(n >= 1 && n <= 99, "购买数量不正确");
            ok(num(p, "forsale") != 0 && left(p) >= n, "商品库存不足");
            ok(!pt.equals("98") || u.balance >= cents(str(p, "price")) * n, "余额不足");
            o = newOrder(u, 0, str(p, "pid"), str(p, "title"), str(p, "cover"), n, cents(str(p, "price")) * n, pt);
        }
        if (pt.equals("98")) {
            ok(u.balance >= o.fee, "余额不足");
            ok(left(productOr(o.object_id)) >= o.buy_num, "商品库存不足");
            u.balance -= o.fee;
            st.pay(o);
        }
        return payResult(o);
    }

    /** PayResultModel: an unpaid order gets what an Alipay or WeChat SDK would be started with; a paid one gets go. */
    private JsonElement payResult(Order o) {
        JsonObject x = o("order_sn", o.order_sn, "trade_sn", "T" + o.order_sn, "status", o.status, "fee", money(o.fee),
                "go", o.status == 1 ? o("title", "支付成功", "schema", o.type == 1 ? "afyapp://blance" : "afyapp://ai_card", "desc", o.title) : null);
        if (o.pay_type.equals("1")) {
            x.addProperty("order_url", "app_id=alipay_stand_in&method=alipay.trade.app.pay&out_trade_no=" + o.order_sn + "&total_amount=" + money(o.fee));
        } else if (o.pay_type.equals("2")) {
            String nonce = st.hex(8), ts = String.valueOf(now()), prepay = "wx" + st.hex(12);
            o("appid", "wx_stand_in", "mch_id", "1900000000", "nonce_str", nonce, "prepay_id", prepay, "timestamp", ts, "trade_type", "APP",
                    "return_code", "SUCCESS", "result_code", "SUCCESS", "return_msg", "OK",
                    "sign", md5("appid=wx_stand_in&noncestr=" + nonce + "&prepayid=" + prepay + "&timestamp=" + ts)).entrySet().forEach(e -> x.add(e.getKey(), e.getValue()));
        }
        return x;
    }

    private JsonElement orderList(Req r) {
        User u = r.login();
        int type = r.i("type", 0);
        return arr(page(newest(st.orders, x -> x.uid == u.uid && x.type == type, true), r, 10), x -> o("order_sn", x.order_sn, "object_id", x.object_id,
                "title", x.title, "cover", x.cover, "buy_num", String.valueOf(x.buy_num), "fee", money(x.type == 1 ? x.credit : x.fee), "price", money(x.fee),
                "createtime", fmt(x.createtime, "yyyy-MM-dd HH:mm"), "paytime", fmt(x.paytime, "yyyy-MM-dd HH:mm"), "status", x.status,
                "status_label", x.status == 1 ? "已支付" : "待支付", "pay_type_label", x.pay_type.equals("98") ? "余额支付" : x.pay_type.equals("1") ? "支付宝" : "微信支付"));
    }

    // ---- cards ----

    private Card cardOr(String id) {
        return st.cards.stream().filter(c -> String.valueOf(c.id).equals(id)).findFirst().orElseThrow(() -> new Fail(4000, "卡片不存在"));
    }

    private Card ownCard(User u, String id) {
        Card c = cardOr(id);
        ok(c.uid == u.uid, "卡片不存在");
        return c;
    }

    private JsonObject pkgOr(String id) {
        JsonObject p = st.find("pkgs", "i", id);
        ok(p != null, "套餐不存在");
        return p;
    }

    JsonObject card(Card c) {
        JsonObject p = productOr(c.pid);
        int pt = num(p, "play_type");
        boolean sent = st.cardSent(c);
        String share = link("card_share", c.id, null), detail = link("card_detail", c.id, null);
        return o("id", String.valueOf(c.id), "title", str(p, "title"), "sub_title", c.to_friend.equals("1") ? "送给 " + c.mobile : str(p, "sub_title"),
                "cover", str(p, "cover"), "schema", pt == 0 && c.issetup == 0 ? detail : share, "label", str(p, "label"), "play_type", pt,
                "isend", sent ? 1 : 0, "issetup", c.issetup, "call_time", c.call_time, "reporttime", fmt(c.listentime, "yyyy-MM-dd HH:mm"),
                "buytime", fmt(c.buytime, "yyyy-MM-dd HH:mm"), "ftime", fmt(c.buytime, "yyyy-MM-dd"),
                "flag", c.issetup == 1 && !sent ? o("type", 0, "label", "待送达", "schema", "") : null, "edit", o("schema", pt == 0 && !sent ? detail : share));
    }

    private void settable(Card c, JsonObject p) {
        ok(num(p, "play_type") == 0, "该卡片无需设置");
        ok(!st.cardSent(c), "卡片已送出，无法修改");
    }

    private JsonElement cardInfo(Req r) {
        Card c = ownCard(r.login(), r.need("id"));
        JsonObject p = productOr(c.pid), s = starOr(str(p, "star_id"));
        settable(c, p);
        JsonArray pkgs = arr(p.getAsJsonArray("pkgs"), e -> {
            JsonObject k = pkgOr(e.getAsString());
            return o("i", str(k, "i"), "n", str(k, "n"), "t", str(k, "t"));
        });
        JsonArray periods = st.cfg.getAsJsonArray("call_hour_period");
        JsonArray todayLeft = arr(newest(periods, e -> start(obj(e)).isAfter(LocalTime.now()), false), e -> e);
        LocalDate today = LocalDate.now();
        String begin = (todayLeft.size() > 0 ? today : today.plusDays(1)).toString();
        JsonObject slot = o("call_type", "1", "call_date_range", o("begin", begin, "end", today.plusDays(num(st.cfg, "call_days")).toString()),
                "call_date_fix", begin, "call_hour_period", periods, "call_hour_period_extends", o("day", today.toString(), "call_hour_period", todayLeft),
                "sel_call_date", c.call_date.isEmpty() ? begin : c.call_date,
                "sel_call_hour_period", c.hour_period.isEmpty() ? str(obj((todayLeft.size() > 0 ? todayLeft : periods).get(0)), "k") : c.hour_period);
        JsonObject vars = new JsonObject();
        c.vars.forEach(vars::addProperty);
        return o("star", o("name", str(s, "name"), "product_name", str(p, "title"), "cover", str(p, "cover")), "pkgs", pkgs,
                "no_select_calltime", num(p, "no_select_calltime"), "only_send_myself", num(p, "only_send_myself"),
                "value", o("call", o("to_friend", c.to_friend, "mobile", c.mobile, "pkg_id", c.pkg_id), "timeslot", slot, "vars", vars));
    }

    private static LocalTime start(JsonObject period) { return LocalTime.parse(str(period, "v").split("-")[0]); }

    /** The app's vars parameter: Base64 of a JSON object. */
    private static Map<String, String> vars(String b64) {
        Map<String, String> m = new LinkedHashMap<>();
        if (b64 == null) return m;
        try {
            JsonObject o = JsonParser.parseString(new String(Base64.getDecoder().decode(b64.trim().replace(' ', '+')), StandardCharsets.UTF_8)).getAsJsonObject();
            o.entrySet().forEach(e -> m.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString()));
        } catch (RuntimeException e) {
            throw new Fail(4000, "参数格式不正确");
        }
        return m;
    }

    private void banned(String text) {
        for (JsonElement w : st.cfg.getAsJsonArray("banned_words")) ok(!text.contains(w.getAsString()), "内容包含敏感词：" + w.getAsString());
    }

    private JsonElement cardSetting(Req r) {
        User u = r.login();
        Card c = ownCard(u, r.need("id"));
        JsonObject p = productOr(c.pid);
        settable(c, p);
        String pkgId = r.need("pkg_id");
        ok(p.getAsJsonArray("pkgs").contains(new JsonPrimitive(pkgId)), "请选择套餐");
        JsonObject pkg = pkgOr(pkgId);
        boolean friend = str(pkg, "t").equals("1");
        ok(!friend || num(p, "only_send_myself") == 0, "该卡片只能送给自己");
        String mobile = r.s("mobile", friend ? "" : u.mobile);
        ok(mobile.matches("1\\d{10}"), "请填写正确的接听手机号");
        Map<String, String> vars = vars(r.s("vars"));
        for (JsonElement e : pkg.getAsJsonArray("fields")) {
            JsonObject f = obj(e);
            String v = vars.getOrDefault(str(f, "key"), "").trim(), title = str(f, "title");
            ok(!v.isEmpty() || !str(f, "is_must").equals("1"), "请填写" + title);
            if (v.isEmpty()) continue;
            ok(num(f, "words") == 0 || v.length() <= num(f, "words"), title + "不能超过" + num(f, "words") + "字");
            ok(!str(f, "type").equals("2") || v.matches("\\d+"), title + "请填写数字");
            ok(!str(f, "type").equals("1") || ("|" + str(f, "content").replace("\r\n", "|") + "|").contains("|" + v + "|"), "请选择" + title);
            banned(v);
        }
        if (num(p, "no_select_calltime") == 1) {
            c.sendtime = now();
            c.call_time = fmt(c.sendtime, "yyyy-MM-dd HH:mm");
        } else {
            LocalDate d = date(r.need("call_date"));
            ok(!d.isBefore(LocalDate.now()) && !d.isAfter(LocalDate.now().plusDays(num(st.cfg, "call_days"))), "请选择有效的日期");
            JsonObject period = null;
            for (JsonElement e : st.cfg.getAsJsonArray("call_hour_period")) if (str(obj(e), "k").equals(r.s("hour_period"))) period = obj(e);
            ok(period != null, "请选择来电时段");
            LocalDateTime at = d.atTime(start(period));
            ok(at.isAfter(LocalDateTime.now()), "该时段已过，请重新选择");
            c.callstart = at.atZone(ZoneId.systemDefault()).toEpochSecond();
            c.call_time = d + " " + str(period, "v");
            c.call_date = d.toString();
            c.hour_period = str(period, "k");
        }
        c.issetup = 1;
        c.to_friend = friend ? "1" : "0";
        c.mobile = mobile;
        c.pkg_id = pkgId;
        c.vars = vars;
        System.out.println("[backend] AI call card " + c.id + " to " + mobile + " at " + c.call_time);
        return o();
    }

    private static String render(String template, Map<String, String> vars) {
        for (Map.Entry<String, String> e : vars.entrySet()) template = template.replace("{" + e.getKey() + "}", e.getValue());
        return template.replaceAll("\\{\\w+}", "");
    }

    private static JsonObject shareInfo(String type, String title, String content, String cover, String url, String audio, String module) {
        return o("type", type, "title", title, "title_weibo", title, "content", content, "cover", cover, "url", url, "audio", audio, "module", module);
    }

    private JsonElement cardShare(Req r) {
        Card c = cardOr(r.need("id"));
        JsonObject p = productOr(c.pid);
        ok(num(p, "play_type") != 0 || c.issetup == 1, "卡片还未设置");
        String content = render(str(p, "card_text"), c.vars), cover = str(p, "share_img").isEmpty() ? str(p, "cover") : str(p, "share_img");
        int type = num(p, "card_type");
        return o("info", o("type", type, "title", str(p, "title"), "content", content, "audio", str(p, "audio"), "cover", cover,
                "play_type", String.valueOf(num(p, "play_type"))), "shareinfo", shareInfo(type == 0 ? "image" : "url", str(p, "title"), content, cover,
                "page/card?id=" + c.id, str(p, "audio"), "0"));
    }

    /** SHARE_CALLBACK: sharing an own card that is not an AI call sends it. */
    private JsonElement share(Req r) {
        String id = r.s("objectid"), module = r.s("module", "0");
        if (module.equals("0") && r.user != null) {
            for (Card c : st.cards) {
                if (String.valueOf(c.id).equals(id) && c.uid == r.user.uid && c.sendtime == 0 && num(productOr(c.pid), "play_type") != 0) c.sendtime = now();
            }
        }
        return o("msg", "分享成功");
    }

    // ---- upload and feedback ----

    private JsonElement upInfo(Req r) {
        String ext = r.s("ext", "jpg").toLowerCase();
        ok(ext.matches("[a-z0-9]{1,5}"), "文件类型不支持");
        String key = "up/" + (r.user == null ? 0 : r.user.uid) + "/" + fmt(now(), "yyyyMMdd") + "/" + st.hex(8) + "." + ext;
        String token = "stand-in:" + st.hex(16);
        st.uploadTokens.put(token, key);
        return arr(List.of(o("uploadtoken", token, "key", key, "save_key", key, "domain", "files/", "method", "POST", "uploadurl", base, "crc32", "")), e -> e);
    }

    private JsonElement feedback(Req r) {
        String content = r.need("content"), mobile = r.s("mobile"), qq = r.s("qq");
        ok(content.length() <= 200, "反馈内容不能超过200字");
        ok(mobile != null || qq != null, "请留下手机号或QQ");
        JsonArray images = new JsonArray();
        for (String s : r.s("images", "").split(";")) if (!s.trim().isEmpty()) images.add(s.trim());
        JsonObject f = o("uid", r.user == null ? 0 : r.user.uid, "content", content, "mobile", mobile, "qq", qq, "images", images, "time", now());
        st.feedback.add(f);
        System.out.println("[backend] feedback: " + f);
        if (r.user != null) st.notice(r.user.uid, "感谢您的反馈，我们会尽快处理", "media/share_logo.png");
        return o();
    }

    // ---- comments ----

    private void object(int module, String id) {
        ok(module == 1 ? st.find("stars", "star_id", id) != null : module == 2 ? st.find("today", "id", id) != null
                : module == 4 && st.videos.stream().anyMatch(v -> idOf(v).equals(id)), "评论对象不存在");
    }

    private Comment commentOr(int id) {
        return st.comments.stream().filter(c -> c.commentid == id).findFirst().orElseThrow(() -> new Fail(4000, "评论不存在"));
    }

    private List<Comment> replies(int parent) { return newest(st.comments, c -> c.parentid == parent, false); }

    private String nick(int uid) {
        User u = st.users.get(uid);
        return u == null ? "已注销用户" : u.nick;
    }

    private String head(int uid) {
        User u = st.users.get(uid);
        return u == null ? "" : u.headface;
    }

    /** The comment a reply answers (a reply to a reply is stored under the top-level one). */
    private static int target(Comment c) { return c.replyto != 0 ? c.replyto : c.parentid; }

    private JsonObject replyTo(Comment c) {
        if (c.parentid == 0 || c.to_uid == 0 || c.to_uid == commentOr(c.parentid).uid) return null;
        return o("uid", String.valueOf(c.to_uid), "nickname", c.to_nickname, "content", "");
    }

    private JsonObject reply(Comment c) {
        return o("commentid", c.commentid, "uid", c.uid, "nickname", nick(c.uid), "headface", head(c.uid), "content", c.content,
                "createtime", String.valueOf(c.createtime), "formattime", ago(c.createtime), "parentid", String.valueOf(c.parentid), "reply", replyTo(c));
    }

    private JsonObject comment(Comment c) {
        List<Comment> rs = replies(c.commentid);
        return o("commentid", String.valueOf(c.commentid), "uid", String.valueOf(c.uid), "nickname", nick(c.uid), "headface", head(c.uid),
                "content", c.content, "formattime", ago(c.createtime), "createtime", String.valueOf(c.createtime), "parentid", "0",
                "type", "0", "commentnum", rs.size(), "reply_num", rs.size(), "replys", arr(rs.subList(0, Math.min(2, rs.size())), this::reply));
    }

    /** Top-level comments, newest first; the one holding commentid (if given) is moved to the front. */
    private JsonElement commentList(Req r) {
        int module = r.i("module", 0), pin = r.i("commentid", 0);
        String id = r.need("objectid");
        object(module, id);
        List<Comment> l = newest(st.comments, c -> c.module == module && c.objectid.equals(id) && c.parentid == 0, true);
        st.comments.stream().filter(c -> c.commentid == pin).findFirst().map(c -> c.parentid == 0 ? c : commentOr(c.parentid))
                .filter(l::remove).ifPresent(top -> l.add(0, top));
        return arr(page(l, r, 10), this::comment);
    }

    private JsonElement commentSend(Req r) {
        User u = r.login();
        int module = r.i("module", 0), parent = r.i("parentid", 0);
        String id = r.need("objectid"), content = r.need("content");
        object(module, id);
        ok(content.length() <= 200, "评论不能超过200字");
        banned(content);
        if (parent != 0) {
            Comment pc = commentOr(parent);
            ok(pc.module == module && pc.objectid.equals(id), "评论不存在");
            if (pc.parentid != 0) parent = pc.parentid;
        }
        Comment c = new Comment();
        c.commentid = st.nextComment++;
        c.module = module;
        c.objectid = id;
        c.uid = u.uid;
        c.parentid = parent;
        c.replyto = r.i("parentid", 0);
        c.to_uid = r.i("to_uid", 0);
        c.to_nickname = r.s("to_nickname", "");
        c.content = content;
        c.createtime = now();
        st.comments.add(c);
        long total = st.comments.stream().filter(x -> x.module == module && x.objectid.equals(id)).count();
        return o("commentid", c.commentid, "uid", u.uid, "nickname", u.nick, "headface", u.headface, "content", content, "createtime", (int) c.createtime,
                "formattime", ago(c.createtime), "parentid", parent, "reply", replyTo(c), "child_comments", parent == 0 ? 0 : replies(parent).size(),
                "total_comments", total);
    }

    /** Comments by others on the user's videos, replies to the user's comments, and replies addressed to the user; newest first. */
    private List<Comment> messages(User u) {
        return newest(st.comments, c -> c.uid != u.uid && (c.to_uid == u.uid
                || c.parentid == 0 && c.module == 4 && st.videos.stream().anyMatch(v -> idOf(v).equals(c.objectid) && v.uid == u.uid)
                || c.parentid != 0 && st.comments.stream().anyMatch(p -> p.commentid == target(c) && p.uid == u.uid)), true);
    }

    private JsonElement commentMessages(Req r) {
        User u = r.login();
        List<Comment> l = page(messages(u), r, 10);
        JsonArray a = arr(l, c -> o("uid", c.uid, "nickname", nick(c.uid), "headaface", head(c.uid), "formattime", ago(c.createtime), "content", c.content,
                "schema", c.module == 4 ? link("video_detail", c.objectid, c.parentid == 0 ? c.commentid : c.parentid)
                        : c.module == 1 ? link("star_p_list", c.objectid, null) : link("today", c.objectid, null),
                "status", st.seenMessages.contains(u.uid + ":" + c.commentid) ? 1 : 0,
                "my", o("type", c.parentid == 0 ? 1 : 2, "text", c.parentid != 0
                        ? st.comments.stream().filter(p -> p.commentid == target(c)).map(p -> p.content).findFirst().orElse("")
                        : st.videos.stream().filter(v -> idOf(v).equals(c.objectid)).map(v -> v.title).findFirst().orElse(""))));
        l.forEach(c -> st.seenMessages.add(u.uid + ":" + c.commentid));
        return a;
    }

    // ---- today, sounds, scripts ----

    private JsonObject todayOr(String id) {
        JsonObject t = st.find("today", "id", id);
        ok(t != null, "内容不存在");
        return t;
    }

    /** The seeded ringtones plus one per ringtone product (play_type 3) the user holds a card of. */
    private List<JsonObject> sounds(User u) {
        List<JsonObject> l = new ArrayList<>();
        st.list("ringtones").forEach(e -> l.add(obj(e)));
        if (u == null) return l;
        new LinkedHashSet<>(newest(st.cards, c -> c.uid == u.uid && num(productOr(c.pid), "play_type") == 3, false).stream().map(c -> c.pid).toList())
                .forEach(pid -> {
                    JsonObject p = productOr(pid);
                    l.add(o("id", 100000 + Integer.parseInt(pid), "title", str(p, "title"), "ring_title", str(p, "title"),
                            "sub_title", str(starOr(str(p, "star_id")), "name"), "audio", str(p, "audio"), "cover", str(p, "cover"), "isfree", 1));
                });
        return l;
    }

    private JsonObject soundOr(User u, int id) {
        return sounds(u).stream().filter(s -> num(s, "id") == id).findFirst().orElseThrow(() -> new Fail(4000, "铃声不存在"));
    }

    private JsonElement bootList(Req r) {
        int chosen = r.user != null && r.user.boot_audio > 0 ? r.user.boot_audio
                : newest(st.list("boot_audios"), e -> num(obj(e), "isdefault") == 1, false).stream().mapToInt(e -> num(obj(e), "id")).findFirst().orElse(0);
        return arr(st.list("boot_audios"), e -> {
            JsonObject b = obj(e).deepCopy();
            b.addProperty("isdefault", num(b, "id") == chosen ? 1 : 0);
            return b;
        });
    }

    /** AI_SCRIPT_INFO {pid, vars}: the script of the product's star, only for buyers of that star's script product (play_type 4). */
    private JsonElement scriptInfo(Req r) {
        User u = r.login();
        JsonObject s = starOr(str(productOr(r.need("pid")), "star_id"));
        ok(s.has("script"), "该明星暂无剧本");
        ok(st.orders.stream().anyMatch(x -> x.uid == u.uid && x.type == 0 && x.status == 1 && num(productOr(x.object_id), "play_type") == 4
                && str(productOr(x.object_id), "star_id").equals(str(s, "star_id"))), "请先购买" + str(s, "name") + "的剧本");
        Map<String, String> vars = vars(r.s("vars"));
        JsonObject sc = s.getAsJsonObject("script");
        JsonArray parts = arr(sc.getAsJsonArray("parts"), e -> {
            JsonObject x = obj(e).deepCopy();
            x.addProperty("tips", render(str(x, "tips"), vars));
            x.addProperty("headface", str(s, "cover"));
            return x;
        });
        return o("title", str(sc, "title"), "tip", str(sc, "tip"), "parts", parts.size(), "part", parts);
    }

    // ---- videos and users ----

    private static String idOf(Video v) { return String.valueOf(v.id); }

    private Video videoOr(int id, User viewer) {
        return st.videos.stream().filter(v -> v.id == id && (v.status == 1 || viewer != null && viewer.uid == v.uid)).findFirst()
                .orElseThrow(() -> new Fail(4000, "作品不存在"));
    }

    JsonObject video(Video v, User viewer) {
        JsonObject s = starOr(String.valueOf(v.star_id));
        String id = idOf(v);
        return o("id", v.id, "pid", v.pid, "uid", v.uid, "star_id", v.star_id, "module", 4, "title", v.title, "thumb", v.thumb, "video", v.video,
                "format_time", ago(v.createtime), "schema", link("star_p_info", v.pid, null),
                "comments", st.comments.stream().filter(c -> c.module == 4 && c.objectid.equals(id)).count(),
                "praises", st.praises.stream().filter(k -> k.startsWith("4:" + id + ":")).count(),
                "is_praise", viewer != null && st.praises.contains("4:" + id + ":" + viewer.uid) ? 1 : 0,
                "is_myself", viewer != null && viewer.uid == v.uid ? 1 : 0, "status", v.status, "status_msg", v.status == 1 ? "" : "审核中",
                "userInfo", o("uid", v.uid, "nick", nick(v.uid), "headface", head(v.uid), "schema", link("home_user", v.uid, null)),
                "star", o("id", str(s, "star_id"), "name", str(s, "name"), "cover", str(s, "cover"), "schema", link("star_p_list", str(s, "star_id"), null)),
                "shareinfo", shareInfo("url", v.title, "来自" + nick(v.uid) + "的作品", v.thumb, "page/video?id=" + id, null, "4"));
    }

    /** PUBLISH_VIDEO: the new video waits for review (status 0; BackendServer.approveVideo). */
    private JsonElement publishVideo(Req r) {
        User u = r.login();
        JsonObject p = productOr(r.need("pid"));
        Video v = new Video();
        v.uid = u.uid;
        v.pid = Integer.parseInt(str(p, "pid"));
        v.star_id = num(p, "star_id");
        v.title = r.need("title");
        v.thumb = r.need("thumb");
        v.video = r.need("video");
        v.createtime = now();
        banned(v.title);
        v.id = st.nextVideo++;
        st.videos.add(v);
        System.out.println("[backend] video " + v.id + " published by " + u.uid + ", awaiting review");
        return o("id", v.id, "status", v.status);
    }

    /** PRAISE toggles the user's praise of module:id. */
    private JsonElement praise(Req r) {
        User u = r.login();
        String module = r.s("module", "4"), id = r.need("id");
        if (module.equals("4")) videoOr(r.i("id", 0), u);
        String key = module + ":" + id + ":" + u.uid;
        boolean on = st.praises.add(key) || !st.praises.remove(key);
        return o("is_praise", on ? 1 : 0, "praises", st.praises.stream().filter(k -> k.startsWith(module + ":" + id + ":")).count());
    }

    private JsonElement follow(Req r, boolean on) {
        User u = r.login(), t = st.users.get(r.i("userid", 0));
        ok(t != null, "用户不存在");
        ok(t != u, "不能关注自己");
        Set<Integer> mine = st.follows.computeIfAbsent(u.uid, k -> new LinkedHashSet<>());
        if (on && mine.add(t.uid)) st.notice(t.uid, u.nick + " 关注了你", u.headface);
        if (!on) mine.remove(t.uid);
        return o("is_follow", on ? 1 : 0, "fans", fans(t.uid));
    }

    private JsonElement userHome(Req r) {
        int id = r.i("userid", 0) != 0 ? r.i("userid", 0) : r.login().uid;
        User t = st.users.get(id);
        ok(t != null, "用户不存在");
        boolean me = r.user != null && r.user.uid == id;
        List<Video> l = newest(st.videos, v -> v.uid == t.uid && (me || v.status == 1), true);
        return o("total_items", l.size(), "items", arr(page(l, r, 10), v -> video(v, r.user)),
                "user_detail", o("uid", String.valueOf(id), "nick", t.nick, "gender", t.gender, "age", age(t.birthday), "headface", t.headface,
                        "birthday", t.birthday, "constellation", constellation(t.birthday), "follows", st.follows.getOrDefault(id, Set.of()).size(),
                        "fans", fans(id), "is_myself", me ? 1 : 0, "is_follow", following(r.user, id) ? 1 : 0,
                        "schema", o("follows_list", "page/follows?uid=" + id, "fans_list", "page/fans?uid=" + id)));
    }

    // ---- web pages (agreements, share targets, follow lists) ----

    /** A small HTML page for page/NAME links (seeded pages, articles, follow lists, share targets), or null. */
    String page(String name, Map<String, String> q) {
        JsonObject pages = st.seed.getAsJsonObject("pages");
        String id = q.getOrDefault("id", q.getOrDefault("uid", "0"));
        try {
            String[] t = switch (name) {
                case "follows" -> new String[]{"关注", String.join("、", st.follows.getOrDefault(Integer.parseInt(id), Set.of()).stream().map(this::nick).toList())};
                case "fans" -> new String[]{"粉丝", String.join("、", st.follows.entrySet().stream()
                        .filter(e -> e.getValue().contains(Integer.parseInt(id))).map(e -> nick(e.getKey())).toList())};
                case "article" -> new String[]{str(st.find("articles", "contentid", id), "title"), str(st.find("articles", "contentid", id), "content")};
                case "today" -> new String[]{str(todayOr(id), "title"), str(todayOr(id), "content")};
                case "card" -> {
                    JsonObject c = obj(cardShare(new Req(Map.of("id", id), null, null, null))).getAsJsonObject("info");
                    yield new String[]{str(c, "title"), str(c, "content")};
                }
                case "video" -> new String[]{videoOr(Integer.parseInt(id), null).title, "来自" + nick(videoOr(Integer.parseInt(id), null).uid) + "的作品"};
                default -> pages.has(name) ? new String[]{name, null} : null;
            };
            return t == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(t[0]) + "</title></head><body>"
                    + (t[1] == null ? str(pages, name) : "<h3>" + esc(t[0]) + "</h3><p>" + esc(t[1]) + "</p>") + "</body></html>";
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    // ---- JSON helpers ----

    /** A copy of e with server-relative paths (media/, files/, page/) made absolute. */
    JsonElement resolve(JsonElement e) {
        if (e == null || e.isJsonNull()) return new JsonObject();
        if (e.isJsonArray()) return arr(e.getAsJsonArray(), this::resolve);
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), resolve(x.getValue())));
            return o;
        }
        String s = e.getAsString();
        return e.getAsJsonPrimitive().isString() && (s.startsWith("media/") || s.startsWith("files/") || s.startsWith("page/")) ? new JsonPrimitive(base + s) : e;
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement j) o.add((String) kv[i], j);
            else if (v instanceof Number n) o.addProperty((String) kv[i], n);
            else if (v != null) o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    static JsonObject obj(JsonElement e) { return e.getAsJsonObject(); }

    static <T> JsonArray arr(Iterable<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    /** The items passing f, newest (last added) first when reversed. */
    static <T> List<T> newest(Iterable<T> all, Predicate<T> f, boolean reversed) {
        List<T> l = new ArrayList<>();
        for (T t : all) if (f.test(t)) l.add(t);
        if (reversed) Collections.reverse(l);
        return l;
    }

    /** The slice start .. start+limit (limit also read from the app's "limimt"). */
    static <T> List<T> page(Iterable<T> all, Req r, int def) {
        List<T> l = newest(all, t -> true, false);
        int start = Math.max(0, r.i("start", 0)), limit = r.i("limit", r.i("limimt", def));
        if (limit <= 0) limit = def;
        return start >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(start, Math.min(l.size(), start + limit)));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

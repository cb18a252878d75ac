/*
 * Keeps the backend's state as Gson arrays read from the data file and answers each request
 * through call, which is synchronized so concurrent requests change that state one at a time. call
 * picks a handler by method and path, then tries the paths that end in an id, and refuses anything
 * else with a 404 Refusal. Handlers find the caller by api_auth_key and change the shared arrays
 * in place. Answers are built as deep copies with the password, and the key where it is not asked
 * for, removed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (see BackendServer): the state and every endpoint's logic.
 *
 * Data file (JSON object; every key optional, an absent list is empty):
 * <pre>
 * "invite_link":  prefix of the invite link the QR images encode, followed by the invite code
 *                 (default: the registration link the app shares)
 * "room_types":   [{"id", "name"}]                    -> Setting.room_type_list
 * "hotel_ranks":  [{"id", "name"}]                    -> Setting.hotel_rank_data
 * "hotels":       [Hotel bean fields (id, name, mobile_number, manager_name, contact_phone, rank_id,
 *                  content, vip_type_id, have_parking/have_wifi/have_washer, address, address_x,
 *                  address_y, lowest_price_accepted, is_verified, is_working, hotel_pictures
 *                  (comma list of paths relative to root_url), invite_code, ...) plus
 *                  "password", "order_money" and "invite_money" (balances in fen), optional
 *                  "api_auth_key" (else issued at login) and "license_photo"]
 * "users":        [User bean fields (id, name, mobile_number, picture, sex ("男"/"女"), birth_year,
 *                  vip_type_id, money (fen), hotel_id (the hotel whose staff they are, 0 = none),
 *                  invite_code, is_working) plus "password", optional "api_auth_key"]; guests
 *                  who place orders are users too
 * "orders":       [Order bean fields (id, user_id = the guest, hotel_id, status_id 1-4,
 *                  room_type_id, total_rooms, total_days, total_hours, single_price, total_price
 *                  (fen), user_come_at, created_at, ...) plus "offered_to": [hotel ids the order
 *                  was sent to] and "accepted_by": [hotel ids that accepted it]]; a hotel sees the
 *                  orders with its hotel_id or offered to it
 * "money_logs":   [{"id", "hotel_id" or "user_id", "from" ("order"/"invite"), "money" (fen,
 *                  negative = withdrawal), "content", "created_at"}]
 * </pre>
 * Hotel.money in answers is order_money + invite_money. Every account gets an invite_code when it
 * has none. Push client ids (app_id, user_app_id, hotel_app_id) are accepted and ignored: the
 * stand-in sends no pushes. The SMS stand-in (cn.smssdk.SMSSDK) posts each code it sends to
 * "sms/issued_code"; registrations and resets take only the last code sent to the number, once.
 * Nothing is written back to the data file.
 */
class Api {

    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    private static final Pattern WITH_ID = Pattern.compile("(POST hotel/hotel/|POST hotel/hotel/complete/|GET hotel/order/|POST hotel/order/accept/)(\\d+)");

    String rootUrl;
    private final JsonArray hotels, users, orders, logs, roomTypes, ranks;
    private final String inviteLink;
    /** Uploaded files and QR images by path relative to rootUrl. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The last SMS code issued for each mobile number and not yet used. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String payKey = hex(16);
    private int uploads, payments;

    Api(File dataFile) {
        JsonObject d = new JsonObject();
        if (dataFile != null) {
            try (Reader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
                d = JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        hotels = list(d, "hotels");
        users = list(d, "users");
        orders = list(d, "orders");
        logs = list(d, "money_logs");
        roomTypes = list(d, "room_types");
        ranks = list(d, "hotel_ranks");
        inviteLink = d.has("invite_link") ? d.get("invite_link").getAsString()
                : "http://invite.example/register_test/index.html?invite_code=";
    }

    byte[] file(String path) {
        return files.get(path);
    }

    synchronized JsonElement call(String method, String path, Map<String, String> p, Upload upload) {
        switch (method + " " + path) {
            case "POST hotel/hotel/login": return hotelLogin(p);
            case "POST hotel/hotel": return hotelRegister(p);
            case "POST hotel/reset_password": return hotelReset(p);
            case "POST other/hotel_get_money": return getMoney(p);
            case "GET hotel/hotel/money_logs": return hotelLogs(p);
            case "POST other/before_payment": return beforePayment(p);
            case "POST other/user_buy_vip": return buyVip(p);
            case "POST other/upload_image": return uploadImage(p, upload);
            case "GET other/get_settings/hotel": return settings(p);
            case "POST sms/issued_code": return issuedCode(p);
            case "GET other/hotel_get_member_list": return memberList(p);
            case "POST other/hotel_add_member": return addMember(p);
            case "POST other/hotel_remove_member": return removeMember(p);
            case "POST other/user_login": return userLogin(p);
            case "POST other/user_store": return userStore(p);
            case "POST other/user_reset_password": return userReset(p);
            case "POST other/user_update": return userUpdate(p);
            case "GET user/user/money_logs": return userLogs(p);
            case "POST hotel/order/start_working": return working(p, true);
            case "POST hotel/order/stop_working": return working(p, false);
            case "GET hotel/order": return orderList(p);
            default:
        }
        Matcher m = WITH_ID.matcher(method + " " + path);
        if (m.matches()) {
            int id = Integer.parseInt(m.group(2));
            switch (m.group(1)) {
                case "POST hotel/hotel/": return updateHotel(id, p, false);
                case "POST hotel/hotel/complete/": return updateHotel(id, p, true);
                case "GET hotel/order/":
                    JsonObject h = orderHotel(p);
                    return orderOut(visibleOrder(id, h), h);
                default: return acceptOrder(id, p);
            }
        }
        throw new Refusal(404, "接口不存在: " + method + " " + path);
    }

    // ---- hotel accounts ----

    private JsonElement hotelLogin(Map<String, String> p) {
        JsonObject h = registered(hotels, p);
        checkPassword(h, p);
        issueKey(h);
        return hotelOut(h, true, false);
    }

    private JsonElement hotelRegister(Map<String, String> p) {
        String mobile = required(p, "mobile_number", "请输入手机号");
        checkCode(p);
        String password = required(p, "password", "请输入密码");
        if (find(hotels, "mobile_number", mobile) != null) throw new Refusal(403, "该手机号已注册");
        JsonObject h = new JsonObject();
        h.addProperty("id", nextId(hotels));
        h.addProperty("mobile_number", mobile);
        h.addProperty("password", password);
        h.addProperty("created_at", now());
        h.addProperty("updated_at", now());
        invitedBy(h, param(p, "invite_code"));
        issueKey(h);
        hotels.add(h);
        return hotelOut(h, true, true);
    }

    private JsonElement hotelReset(Map<String, String> p) {
        JsonObject h = registered(hotels, p);
        checkCode(p);
        h.addProperty("password", required(p, "password", "请输入密码"));
        issueKey(h);
        return hotelOut(h, true, false);
    }

    private JsonElement updateHotel(int id, Map<String, String> p, boolean complete) {
        JsonObject me = hotelOf(p);
        JsonObject h = byId(hotels, id);
        if (h == null) throw new Refusal(404, "客栈不存在");
        if (h != me) throw new Refusal(403, "无权修改该客栈");
        String[] fields = complete
                ? new String[]{"name", "manager_name", "address", "address_x", "address_y", "license_photo", "hotel_pictures"}
                : new String[]{"content", "contact_phone", "hotel_pictures"};
        for (String f : fields) h.addProperty(f, param(p, f));
        h.addProperty("rank_id", number(p, "rank_id"));
        if (!complete) {
            for (String f : new String[]{"have_parking", "have_wifi", "have_washer"}) h.addProperty(f, number(p, f) != 0);
        }
        h.addProperty("updated_at", now());
        return hotelOut(h, false, false);
    }

    // ---- staff accounts ----

    private JsonElement userLogin(Map<String, String> p) {
        JsonObject u = registered(users, p);
        checkPassword(u, p);
        issueKey(u);
        return userOut(u, true);
    }

    private JsonElement userStore(Map<String, String> p) {
        String name = required(p, "name", "请输入姓名");
        String mobile = required(p, "mobile_number", "请输入手机号");
        checkCode(p);
        String password = required(p, "password", "请输入密码");
        // A number a hotel added as staff (no password yet) may still register once.
        JsonObject u = find(users, "mobile_number", mobile);
        if (u != null && !str(u, "password").isEmpty()) throw new Refusal(403, "该手机号已注册");
        if (u == null) {
            u = newUser(mobile, name);
            invitedBy(u, param(p, "invite_code"));
            users.add(u);
        }
        u.addProperty("name", name);
        u.addProperty("password", password);
        issueKey(u);
        return userOut(u, true);
    }

    private JsonElement userReset(Map<String, String> p) {
        JsonObject u = registered(users, p);
        checkCode(p);
        u.addProperty("password", required(p, "password", "请输入密码"));
        issueKey(u);
        return userOut(u, true);
    }

    private JsonElement userUpdate(Map<String, String> p) {
        JsonObject u = userOf(p);
        u.addProperty("name", required(p, "name", "请输入姓名"));
        u.addProperty("sex", number(p, "sex") == 2 ? "女" : "男");
        u.addProperty("birth_year", param(p, "birth_year"));
        if (!param(p, "picture_uri").isEmpty()) u.addProperty("picture", param(p, "picture_uri"));
        return null;
    }

    // ---- settings, files, money, membership ----

    private JsonElement settings(Map<String, String> p) {
        JsonObject s = new JsonObject();
        s.addProperty("root_url", rootUrl);
        s.add("room_type_list", roomTypes);
        s.add("hotel_rank_data", ranks);
        if (!param(p, "api_auth_key").isEmpty()) {
            JsonObject a = account(p);
            JsonObject h = hotelFor(a);
            s.addProperty("invite_qrcode", qrCode(a));
            // A staff member's answer carries their hotel too (without its key): the app stores both.
            if (h != null) s.add("hotel", hotelOut(h, false, false));
            if (a != h) s.add("user", userOut(a, false));
            s.addProperty("invite_money", h == null ? 0 : num(h, "invite_money"));
            s.addProperty("order_money", h == null ? 0 : num(h, "order_money"));
        }
        return s;
    }

    private JsonElement uploadImage(Map<String, String> p, Upload upload) {
        account(p);
        if (upload == null || upload.bytes.length == 0) throw new Refusal(400, "未收到图片");
        String path = "uploads/" + (++uploads) + "_" + upload.name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, upload.bytes);
        JsonObject picture = new JsonObject();
        picture.addProperty("picture_uri", path);
        return picture;
    }

    /** A hotel withdraws from its "order" or "invite" balance, a staff user from its own money. */
    private JsonElement getMoney(Map<String, String> p) {
        JsonObject a = account(p);
        int money = number(p, "money");
        String from = param(p, "from");
        if (money <= 0) throw new Refusal(400, "提现金额有误");
        required(p, "code", "微信授权失败");
        boolean hotel = isHotel(a);
        if (hotel && !from.equals("order") && !from.equals("invite")) throw new Refusal(400, "提现类型有误");
        String balanceKey = hotel ? from + "_money" : "money";
        int balance = num(a, balanceKey);
        if (money > balance) throw new Refusal(400, "余额不足");
        a.addProperty(balanceKey, balance - money);
        JsonObject log = new JsonObject();
        log.addProperty("id", nextId(logs));
        log.addProperty(hotel ? "hotel_id" : "user_id", num(a, "id"));
        log.addProperty("from", from);
        log.addProperty("money", -money);
        log.addProperty("content", "提现");
        log.addProperty("created_at", now());
        logs.add(log);
        return null;
    }

    private JsonElement hotelLogs(Map<String, String> p) {
        return logsOf("hotel_id", num(hotelOf(p), "id"), param(p, "from"));
    }

    private JsonElement userLogs(Map<String, String> p) {
        return logsOf("user_id", num(userOf(p), "id"), null);
    }

    private JsonArray logsOf(String owner, int id, String from) {
        JsonArray out = new JsonArray();
        for (int i = logs.size() - 1; i >= 0; i--) {
            JsonObject log = logs.get(i).getAsJsonObject();
            if (num(log, owner) == id && (from == null || from.equals(str(log, "from")))) out.add(log);
        }
        return out;
    }

    private JsonElement beforePayment(Map<String, String> p) {
        account(p);
        if (!"vip".equals(param(p, "item"))) throw new Refusal(400, "未知的购买项目");
        JsonObject order = new JsonObject();
        String prepayId = "wx" + hex(14);
        String nonce = hex(16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        order.addProperty("prepayid", prepayId);
        order.addProperty("noncestr", nonce);
        order.addProperty("timestamp", timestamp);
        order.addProperty("sign", md5("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepayId
                + "&timestamp=" + timestamp + "&key=" + payKey));
        JsonObject pay = new JsonObject();
        pay.addProperty("payment_id", ++payments);
        pay.add("result", order);
        return pay;
    }

    private JsonElement buyVip(Map<String, String> p) {
        JsonObject a = account(p);
        a.addProperty("vip_type_id", 1);
        return new JsonPrimitive(String.valueOf(num(a, "vip_type_id")));
    }

    // ---- members ----

    private JsonElement memberList(Map<String, String> p) {
        int hotelId = num(hotelOf(p), "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : users) {
            if (num(e.getAsJsonObject(), "hotel_id") == hotelId) out.add(memberOut(e.getAsJsonObject()));
        }
        return out;
    }

    private JsonElement addMember(Map<String, String> p) {
        int hotelId = num(hotelOf(p), "id");
        String mobile = required(p, "mobile_number", "请输入手机号");
        String name = required(p, "name", "请输入姓名");
        JsonObject u = find(users, "mobile_number", mobile);
        if (u == null) {
            u = newUser(mobile, name);
            users.add(u);
        } else if (num(u, "hotel_id") == hotelId) {
            throw new Refusal(400, "该用户已是本店管理员");
        } else if (num(u, "hotel_id") != 0) {
            throw new Refusal(403, "该用户已是其他客栈的管理员");
        }
        if (str(u, "name").isEmpty()) u.addProperty("name", name);
        u.addProperty("hotel_id", hotelId);
        return memberOut(u);
    }

    private JsonElement removeMember(Map<String, String> p) {
        int hotelId = num(hotelOf(p), "id");
        JsonObject u = byId(users, number(p, "user_id"));
        if (u == null || num(u, "hotel_id") != hotelId) throw new Refusal(404, "该管理员不存在");
        u.addProperty("hotel_id", 0);
        return null;
    }

    // ---- orders ----

    private JsonElement working(Map<String, String> p, boolean start) {
        JsonObject a = account(p);
        if (isHotel(a)) a.addProperty("is_working", start ? 1 : 0);
        else a.addProperty("is_working", start);
        if (start) a.addProperty("lowest_price_accepted", number(p, "lowest_price_accepted"));
        return null;
    }

    private JsonElement orderList(Map<String, String> p) {
        JsonObject h = orderHotel(p);
        int status = number(p, "status_id");
        int page = Math.max(1, number(p, "page"));
        int perPage = number(p, "per_page") > 0 ? number(p, "per_page") : 20;
        List<JsonObject> matching = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if (visible(o, h) && num(o, "status_id") == status) matching.add(o);
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(matching.size(), page * perPage); i++) {
            out.add(orderOut(matching.get(i), h));
        }
        return out;
    }

    private JsonElement acceptOrder(int id, Map<String, String> p) {
        JsonObject h = orderHotel(p);
        JsonObject o = visibleOrder(id, h);
        if (num(o, "status_id") != 1) throw new Refusal(400, "该订单已不能抢单");
        if (accepted(o, h)) throw new Refusal(400, "已抢过该订单");
        if (!o.has("accepted_by")) o.add("accepted_by", new JsonArray());
        o.getAsJsonArray("accepted_by").add(num(h, "id"));
        return null;
    }

    /** The hotel whose orders a key sees: the hotel itself, or a staff user's hotel. */
    private JsonObject orderHotel(Map<String, String> p) {
        JsonObject h = hotelFor(account(p));
        if (h == null) throw new Refusal(403, "尚未加入客栈");
        return h;
    }

    private JsonObject visibleOrder(int id, JsonObject h) {
        JsonObject o = byId(orders, id);
        if (o == null || !visible(o, h)) throw new Refusal(404, "订单不存在");
        return o;
    }

    private static boolean visible(JsonObject o, JsonObject h) {
        return num(o, "hotel_id") == num(h, "id") || o.has("offered_to") && o.getAsJsonArray("offered_to").contains(h.get("id"));
    }

    private static boolean accepted(JsonObject o, JsonObject h) {
        return o.has("accepted_by") && o.getAsJsonArray("accepted_by").contains(h.get("id"));
    }

    private JsonObject orderOut(JsonObject o, JsonObject h) {
        JsonObject out = o.deepCopy();
        out.remove("offered_to");
        out.remove("accepted_by");
        JsonObject link = new JsonObject();
        link.addProperty("is_accepted", accepted(o, h) ? 1 : 0);
        out.add("ordered_hotels_link", link);
        JsonObject guest = byId(users, num(o, "user_id"));
        if (guest != null) {
            out.add("user", userOut(guest, false));
            out.addProperty("user_mobile", str(guest, "mobile_number"));
        }
        return out;
    }

    // ---- accounts and keys ----

    /** The hotel or staff user holding the request's api_auth_key. */
    private JsonObject account(Map<String, String> p) {
        String key = param(p, "api_auth_key");
        if (key.isEmpty()) throw new Refusal(401, "请先登录");
        JsonObject a = find(hotels, "api_auth_key", key);
        if (a == null) a = find(users, "api_auth_key", key);
        if (a == null) throw new Refusal(401, "登录已失效，请重新登录");
        return a;
    }

    /** The account whose mobile number the request gives, in the given list. */
    private static JsonObject registered(JsonArray accounts, Map<String, String> p) {
        JsonObject a = find(accounts, "mobile_number", param(p, "mobile_number"));
        if (a == null) throw new Refusal(404, "该手机号未注册");
        return a;
    }

    /** A hotel itself, or a staff user's hotel (null when the user has none). */
    private JsonObject hotelFor(JsonObject account) {
        return isHotel(account) ? account : byId(hotels, num(account, "hotel_id"));
    }

    private JsonObject hotelOf(Map<String, String> p) {
        JsonObject a = account(p);
        if (!isHotel(a)) throw new Refusal(403, "仅客栈账号可用");
        return a;
    }

    private JsonObject userOf(Map<String, String> p) {
        JsonObject a = account(p);
        if (isHotel(a)) throw new Refusal(403, "仅员工账号可用");
        return a;
    }

    private boolean isHotel(JsonObject account) {
        for (JsonElement e : hotels) {
            if (e == account) return true;
        }
        return false;
    }

    private void issueKey(JsonObject account) {
        if (str(account, "api_auth_key").isEmpty()) account.addProperty("api_auth_key", hex(16));
    }

    private static void checkPassword(JsonObject account, Map<String, String> p) {
        if (str(account, "password").isEmpty() || !str(account, "password").equals(param(p, "password"))) {
            throw new Refusal(401, "密码错误");
        }
    }

    /** The SMS stand-in (cn.smssdk.SMSSDK) tells the last code it sent to a number. */
    private JsonElement issuedCode(Map<String, String> p) {
        codes.put(required(p, "mobile_number", "请输入手机号"), required(p, "code", "验证码有误"));
        return null;
    }

    /** Only the last code issued for the number is good, and only once. */
    private void checkCode(Map<String, String> p) {
        if (!param(p, "mobile_verify").equals(codes.get(param(p, "mobile_number")))) throw new Refusal(400, "验证码有误");
        codes.remove(param(p, "mobile_number"));
    }

    /** Links a new account to the hotel or user whose invite code it gave. */
    private void invitedBy(JsonObject account, String code) {
        if (code.isEmpty()) return;
        JsonObject h = find(hotels, "invite_code", code);
        JsonObject u = h == null ? find(users, "invite_code", code) : null;
        if (h == null && u == null) throw new Refusal(400, "邀请码无效");
        account.addProperty("invited_by_hotel_id", h == null ? 0 : num(h, "id"));
        account.addProperty("invited_by_user_id", u == null ? 0 : num(u, "id"));
    }

    private JsonObject newUser(String mobile, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId(users));
        u.addProperty("mobile_number", mobile);
        u.addProperty("name", name);
        u.addProperty("created_at", now());
        return u;
    }

    private String inviteCode(JsonObject account) {
        if (str(account, "invite_code").isEmpty()) {
            String code;
            do {
                code = hex(3).toUpperCase();
            } while (find(hotels, "invite_code", code) != null || find(users, "invite_code", code) != null);
            account.addProperty("invite_code", code);
        }
        return str(account, "invite_code");
    }

    /** Path (relative to rootUrl) of a PNG QR image of the account's invite link. */
    private String qrCode(JsonObject account) {
        String code = inviteCode(account);
        String path = "qrcode/" + code + ".png";
        if (!files.containsKey(path)) {
            try {
                BitMatrix m = new QRCodeWriter().encode(inviteLink + code, BarcodeFormat.QR_CODE, 300, 300);
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < m.getWidth(); x++) {
                    for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                files.put(path, png.toByteArray());
            } catch (WriterException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return path;
    }

    // ---- JSON shapes of the app's beans ----

    /** Hotel (or RegisterHotel, whose is_working is a boolean). */
    private JsonObject hotelOut(JsonObject h, boolean withKey, boolean register) {
        inviteCode(h);
        JsonObject out = h.deepCopy();
        out.remove("password");
        if (!withKey) out.remove("api_auth_key");
        out.addProperty("money", num(h, "order_money") + num(h, "invite_money"));
        for (String f : new String[]{"have_parking", "have_wifi", "have_washer"}) out.addProperty(f, num(h, f) != 0);
        out.addProperty("is_verified", num(h, "is_verified"));
        if (register) out.addProperty("is_working", num(h, "is_working") != 0);
        else out.addProperty("is_working", num(h, "is_working"));
        JsonArray pictures = new JsonArray();
        for (String pic : str(h, "hotel_pictures").split(",")) {
            if (!pic.isEmpty()) pictures.add(pic);
        }
        out.add("pictures", pictures);
        return out;
    }

    private JsonObject userOut(JsonObject u, boolean withKey) {
        if (withKey) inviteCode(u);
        JsonObject out = u.deepCopy();
        out.remove("password");
        if (!withKey) out.remove("api_auth_key");
        out.addProperty("is_working", num(u, "is_working") != 0);
        return out;
    }

    private static JsonObject memberOut(JsonObject u) {
        JsonObject m = new JsonObject();
        m.addProperty("id", num(u, "id"));
        m.addProperty("name", str(u, "name"));
        m.addProperty("mobile_number", str(u, "mobile_number"));
        return m;
    }

    // ---- small helpers ----

    private static JsonArray list(JsonObject d, String key) {
        return d.has(key) ? d.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A number; booleans count as 1/0, absent as 0. */
    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        JsonPrimitive v = e.getAsJsonPrimitive();
        return v.isBoolean() ? (v.getAsBoolean() ? 1 : 0) : v.getAsInt();
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : a) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject byId(JsonArray a, int id) {
        for (JsonElement e : a) {
            if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static int nextId(JsonArray a) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static String required(Map<String, String> p, String key, String message) {
        if (param(p, key).isEmpty()) throw new Refusal(400, message);
        return param(p, key);
    }

    private static int number(Map<String, String> p, String key) {
        String v = param(p, key);
        try {
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Refusal(400, key + " 不是整数");
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02X", x));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the restaurant's backend: serves the app's /api/ calls on 127.0.0.1 from an in-memory
 * copy of /apiserver/seed.json (users, menu, carts, orders, wallet, coupons, notifications).
 */
public class ApiServer {
    private static final String[] ORDER_FIELDS = {"orde_id", "order_number", "order_date", "order_status",
            "order_status_num", "order_mode", "order_amount", "user_name", "user_mobile", "user_address"};
    private final HttpServer server;
    private final JsonObject db;
    private Map<String, String> p;
    private String baseUrl;

    private ApiServer(HttpServer server, JsonObject db) {
        this.server = server;
        this.db = db;
    }

    public static ApiServer start(int port) {
        try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/apiserver/seed.json"),
                StandardCharsets.UTF_8)) {
            ApiServer s = new ApiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0),
                    JsonParser.parseReader(r).getAsJsonObject());
            s.server.createContext("/api/", s::handle);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server on http://127.0.0.1:" + s.port() + "/api/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8));
        String host = ex.getRequestHeaders().getFirst("Host");
        baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/uploads/";
        JsonObject out = answer(ex.getRequestURI().getPath().substring("/api/".length()));
        byte[] b = (out == null ? "Not found" : new Gson().toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out == null ? "text/plain" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(out == null ? 404 : 200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private void parseForm(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private JsonObject answer(String path) {
        String uid = arg("user_id");
        JsonObject r, u;
        switch (path) {
            case "login":
                for (JsonElement e : arr("users")) {
                    u = e.getAsJsonObject();
                    if (isLogin(u, arg("user_email"), arg("user_pass"))) return userAnswer(u, "Login successful");
                }
                return res(false, "Invalid email or password");
            case "category":
                r = res(true, "Categories found");
                r.addProperty("cart_count", cartCount(uid));
                r.addProperty("base_url", baseUrl);
                r.add("data", arr("categories"));
                return r;
            case "items": {
                String cat = arg("cat_id"), kw = arg("keyword").toLowerCase();
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement e : arr("items")) {
                    JsonObject it = e.getAsJsonObject();
                    if ((cat.isEmpty() || s(it, "cat_id").equals(cat)) && s(it, "item_name").toLowerCase().contains(kw)) found.add(it);
                }
                JsonArray data = page(found);
                r = res(data.size() > 0, data.size() > 0 ? "Items found" : "No items found");
                r.addProperty("cart_count", cartCount(uid));
                r.addProperty("symbol", s(db, "symbol"));
                r.add("data", data);
                return r;
            }
            case "my_cart": {
                JsonArray items = new JsonArray();
                for (JsonObject line : of("carts", uid)) {
                    JsonObject it = find("items", "item_id", s(line, "item_id")), o = pick(line, "item_id", "item_quantity", "size");
                    o.addProperty("item_name", s(it, "item_name"));
                    o.addProperty("item_pic", s(it, "item_pic"));
                    o.addProperty("item_price", price(it, s(line, "size")));
                    o.addProperty("max_quantity", s(it, "item_quantity"));
                    items.add(o);
                }
                r = res(true, items.size() > 0 ? "Cart items" : "Your cart is empty");
                JsonObject data = new JsonObject();
                data.add("items", items);
                r.add("data", data);
                return r;
            }
            case "add_to_cart": {
                JsonObject it = find("items", "item_id", arg("item_id"));
                String size = arg("size").isEmpty() ? "single" : arg("size");
                int q = num(arg("item_quantity")), inCart = 0;
                if (it == null || q <= 0) return res(false, "Invalid item or quantity");
                if (price(it, size).isEmpty()) return res(false, "Please select a size");
                JsonObject same = null;
                for (JsonObject line : of("carts", uid)) {
                    if (!s(line, "item_id").equals(s(it, "item_id"))) continue;
                    inCart += num(s(line, "item_quantity"));
                    if (s(line, "size").equals(size)) same = line;
                }
                if (inCart + q > num(s(it, "item_quantity"))) return res(false, "Not enough stock left");
                if (same == null) {
                    same = new JsonObject();
                    same.addProperty("user_id", uid);
                    same.addProperty("item_id", s(it, "item_id"));
                    same.addProperty("size", size);
                    same.addProperty("item_quantity", "0");
                    arr("carts").add(same);
                }
                same.addProperty("item_quantity", String.valueOf(num(s(same, "item_quantity")) + q));
                r = res(true, "Item added to cart");
                r.addProperty("cart_count", cartCount(uid));
                return r;
            }
            case "remove_to_cart": {
                boolean removed = false;
                for (Iterator<JsonElement> i = arr("carts").iterator(); i.hasNext(); ) {
                    JsonObject line = i.next().getAsJsonObject();
                    if (s(line, "user_id").equals(uid) && s(line, "item_id").equals(arg("item_id"))) {
                        i.remove();
                        removed = true;
                    }
                }
                r = res(removed, removed ? "Item removed from cart" : "Item is not in the cart");
                r.addProperty("cart_count", cartCount(uid));
                return r;
            }
            case "Discount_CouponList":
                r = res(true, "Coupons found");
                r.add("data", arr("coupons"));
                return r;
            case "varify_coupon": {
                JsonObject c = find("coupons", "coupen_code", arg("coupon_code").trim());
                int total = num(arg("total_amount")), amount = num(s(c, "discount_amount"));
                if (c == null) return res(false, "Invalid coupon code");
                if (total < 0) return res(false, "Invalid total amount");
                r = res(true, "Coupon applied successfully");
                r.addProperty("dicount_amount", String.valueOf("1".equals(s(c, "discount_type")) ? total * amount / 100 : Math.min(amount, total)));
                return r;
            }
            case "check_out": {
                r = res(true, "Checkout details");
                r.addProperty("cart_count", cartCount(uid));
                JsonObject data = new JsonObject();
                data.addProperty("portalcurreny_symbol", s(db, "symbol"));
                data.addProperty("portal_curreny", s(db, "currency"));
                data.addProperty("wallet_status", "1");
                data.addProperty("wallet_amount", String.valueOf(wallet(uid)));
                r.add("data", data);
                return r;
            }
            case "userWalletHistory": {
                JsonArray data = new JsonArray();
                for (JsonObject h : of("wallet_history", uid)) data.add(pick(h, "wc_date", "wc_amount", "wc_note"));
                r = res(data.size() > 0, data.size() > 0 ? "Wallet history" : "No wallet history");
                r.add("data", data);
                return r;
            }
            case "UserWalletRecharge_Request": {
                int amount = num(arg("amount"));
                if (find("users", "user_id", uid) == null) return res(false, "User not found");
                if (amount <= 0) return res(false, "Please enter a valid amount");
                setWallet(uid, wallet(uid) + amount);
                walletRow(uid, String.valueOf(amount), arg("remarks").isEmpty() ? "Wallet recharge" : arg("remarks"));
                return res(true, "Wallet recharged successfully");
            }
            case "place_order":
                return placeOrder(uid);
            case "my_orders": {
                List<JsonElement> mine = new ArrayList<>();
                for (JsonElement e : arr("orders")) {
                    if ("3".equals(arg("user_accesslevel")) || s(e.getAsJsonObject(), "user_id").equals(uid)) mine.add(0, e);
                }
                JsonArray data = new JsonArray();
                for (JsonElement e : page(mine)) data.add(pick(e.getAsJsonObject(), ORDER_FIELDS));
                r = res(data.size() > 0, data.size() > 0 ? "Orders found" : "No orders found");
                r.addProperty("cart_count", cartCount(uid));
                r.addProperty("portalcurreny_symbol", s(db, "symbol"));
                r.add("data", data);
                return r;
            }
            case "order_detail": {
                JsonObject o = find("orders", "orde_id", arg("order_id"));
                if (o == null) return res(false, "Order not found");
                JsonArray items = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject line = e.getAsJsonObject(), it = pick(line, "item_name", "quantity");
                    it.addProperty("item_pic", baseUrl + s(line, "item_pic"));
                    it.addProperty("amount", String.valueOf(num(s(line, "price")) * num(s(line, "quantity"))));
                    items.add(it);
                }
                r = res(true, "Order details");
                JsonObject data = new JsonObject();
                data.add("items", items);
                r.add("data", data);
                return r;
            }
            case "update_order": {
                JsonObject o = find("orders", "orde_id", arg("order_id"));
                String st = arg("order_status"), name = "2".equals(st) ? "Delivered" : "4".equals(st) ? "Others" : null;
                if (o == null) return res(false, "Order not found");
                if ("2".equals(s(o, "order_status_num"))) return res(false, "Order is already delivered");
                if (name == null) return res(false, "Please select a status");
                o.addProperty("order_status", name);
                o.addProperty("order_status_num", st);
                o.addProperty("order_note", arg("order_note"));
                notify(s(o, "user_id"), o, "Your order " + s(o, "order_number") + " is " + name);
                return res(true, "Order updated successfully");
            }
            case "notification": {
                JsonArray data = new JsonArray();
                for (JsonObject n : of("notifications", uid)) data.add(pick(n, "item_pic", "message", "date"));
                r = res(data.size() > 0, data.size() > 0 ? "Notifications found" : "No notifications");
                r.addProperty("base_url", baseUrl);
                r.add("data", data);
                return r;
            }
            case "feedback":
                if (arg("title").trim().isEmpty() || arg("description").trim().isEmpty()) return res(false, "Please enter title and description");
                arr("feedback").add(pick(paramsObject(), "user_id", "title", "description"));
                return res(true, "Thank you for your feedback");
            case "delete_user":
                u = find("users", "user_id", uid);
                if (u == null || !isLogin(u, arg("user_email"), arg("user_pass"))) return res(false, "Email or password is wrong");
                arr("users").remove(u);
                arr("carts").asList().removeAll(of("carts", uid));
                return res(true, "Your account has been deleted");
            case "booking":
                for (String k : new String[]{"booking_date", "booking_time", "name", "mobile", "description"}) {
                    if (arg(k).trim().isEmpty()) return res(false, "Please fill in all the booking details");
                }
                arr("bookings").add(pick(paramsObject(), "booking_date", "booking_time", "name", "mobile", "description"));
                return res(true, "Table booked successfully");
            case "update_profile":
                u = find("users", "user_id", uid);
                if (u == null) return res(false, "User not found");
                if (arg("user_name").trim().isEmpty()) return res(false, "Please enter your name");
                for (String k : new String[]{"user_name", "user_mobile", "user_address"}) u.addProperty(k, arg(k));
                return userAnswer(u, "Profile updated successfully");
            case "get_offer": {
                JsonObject data = db.getAsJsonObject("offer").deepCopy();
                data.addProperty("offer_img", baseUrl + s(data, "offer_img"));
                r = res(true, "Today's offer");
                r.add("data", data);
                return r;
            }
            default:
                return null;
        }
    }

    private JsonObject placeOrder(String uid) {
        JsonObject u = find("users", "user_id", uid);
        List<JsonObject> lines = of("carts", uid);
        if (u == null) return res(false, "User not found");
        if (lines.isEmpty()) return res(false, "Your cart is empty");
        JsonArray items = new JsonArray();
        int cartTotal = 0, id = 0;
        for (JsonObject line : lines) {
            JsonObject it = find("items", "item_id", s(line, "item_id")), o = new JsonObject();
            String size = s(line, "size");
            o.addProperty("item_name", s(it, "item_name") + ("single".equals(size) ? "" : " (" + size + ")"));
            o.addProperty("item_pic", s(it, "item_pic"));
            o.addProperty("price", price(it, size));
            o.addProperty("quantity", s(line, "item_quantity"));
            cartTotal += num(price(it, size)) * num(s(line, "item_quantity"));
            items.add(o);
        }
        int total = num(arg("total_amount")) < 0 ? cartTotal : num(arg("total_amount"));
        int amount = Math.max(0, total - Math.max(0, num(arg("discount_amount"))));
        boolean byWallet = "wallet".equalsIgnoreCase(arg("payment_mode"));
        if (byWallet && wallet(uid) < amount) return res(false, "Insufficient wallet balance");
        for (JsonElement e : arr("orders")) id = Math.max(id, num(s(e.getAsJsonObject(), "orde_id")));
        JsonObject o = pick(u, "user_id", "user_name", "user_mobile", "user_address");
        o.addProperty("orde_id", String.valueOf(++id));
        o.addProperty("order_number", "ORD" + id);
        o.addProperty("order_date", now());
        o.addProperty("order_status", "Pending");
        o.addProperty("order_status_num", "1");
        o.addProperty("order_mode", byWallet ? "Wallet" : "Cash on delivery");
        o.addProperty("order_amount", String.valueOf(amount));
        o.addProperty("coupon_code", arg("coupon_code"));
        o.addProperty("ispreorder", arg("ispreorder"));
        o.add("items", items);
        arr("orders").add(o);
        arr("carts").asList().removeAll(lines);
        if (byWallet) {
            setWallet(uid, wallet(uid) - amount);
            walletRow(uid, "-" + amount, "Payment for order ORD" + id);
        }
        notify(uid, o, "Your order ORD" + id + " has been placed");
        return res(true, "Order placed successfully");
    }

    private boolean isLogin(JsonObject u, String id, String pass) {
        return !id.isEmpty() && (id.equalsIgnoreCase(s(u, "user_email")) || id.equals(s(u, "user_mobile")))
                && pass.equals(s(u, "user_pass"));
    }

    private JsonObject userAnswer(JsonObject u, String message) {
        JsonObject r = res(true, message);
        r.addProperty("base_url", baseUrl);
        r.add("data", pick(u, "user_id", "user_name", "user_email", "user_mobile", "user_pic", "user_address", "user_accesslevel"));
        return r;
    }

    private void notify(String uid, JsonObject order, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("user_id", uid);
        n.addProperty("item_pic", s(order.getAsJsonArray("items").get(0).getAsJsonObject(), "item_pic"));
        n.addProperty("message", message);
        n.addProperty("date", now());
        arr("notifications").add(n);
    }

    private void walletRow(String uid, String amount, String note) {
        JsonObject h = new JsonObject();
        h.addProperty("user_id", uid);
        h.addProperty("wc_date", now());
        h.addProperty("wc_amount", amount);
        h.addProperty("wc_note", note);
        arr("wallet_history").add(h);
    }

    private int wallet(String uid) {
        return Math.max(0, num(s(db.getAsJsonObject("wallets"), uid)));
    }

    private void setWallet(String uid, int amount) {
        db.getAsJsonObject("wallets").addProperty(uid, String.valueOf(amount));
    }

    /** The number of cart lines; "" for an empty cart, which the app's badge checks treat as empty. */
    private String cartCount(String uid) {
        int n = of("carts", uid).size();
        return n == 0 ? "" : String.valueOf(n);
    }

    /** Unit price of an item for a size: an option's price, else the plain price. */
    private static String price(JsonObject item, String size) {
        for (JsonElement e : item.getAsJsonArray("item_options")) {
            if (s(e.getAsJsonObject(), "item_size").equals(size)) return s(e.getAsJsonObject(), "item_price");
        }
        return s(item, "item_price");
    }

    private JsonArray page(List<JsonElement> list) {
        int start = Math.max(0, num(arg("start"))), length = num(arg("length"));
        int end = length < 0 ? list.size() : Math.min(list.size(), start + length);
        JsonArray a = new JsonArray();
        for (int i = start; i < end; i++) a.add(list.get(i));
        return a;
    }

    private JsonArray arr(String name) {
        return db.getAsJsonArray(name);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : arr(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> of(String list, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(list)) {
            if (s(e.getAsJsonObject(), "user_id").equals(uid)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject paramsObject() {
        return new Gson().toJsonTree(p).getAsJsonObject();
    }

    private String arg(String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(src, k));
        return o;
    }

    private static JsonObject res(boolean ok, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", ok ? "true" : "false");
        r.addProperty("message", message);
        return r;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String v) {
        try {
            return (int) Math.round(Double.parseDouble(v.trim()));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

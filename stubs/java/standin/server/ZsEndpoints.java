/*
 * Stand-in for the ZS server's login verify, order and role report endpoints (part of the
 * stand-in server, see StandInServer). Every request is a signed form post; the sign is
 * recomputed here by the client's rule with the keys from the app's own ZS_CLIENT_KEY and
 * ZS_CHANNEL_KEY meta-data (read from the manifest, -Dstandin.manifest to read another).
 */
package standin.server;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

class ZsEndpoints {

    static final String BASE = "/zs";

    private final StandInServer server;
    private final String clientKey;
    private final String channelKey;
    /** cp_user_token → publish_user_id of the users logged in. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger orderCount = new AtomicInteger();

    private ZsEndpoints(StandInServer server) throws Exception {
        this.server = server;
        Map<String, String> meta = metaData(new File(System.getProperty("standin.manifest", "src/main/AndroidManifest.xml")));
        clientKey = meta.get("ZS_CLIENT_KEY");
        channelKey = meta.get("ZS_CHANNEL_KEY");
    }

    static void register(StandInServer s) {
        final ZsEndpoints zs;
        try {
            zs = new ZsEndpoints(s);
        } catch (Exception e) {
            throw new IllegalStateException("ZS keys from the manifest", e);
        }
        s.route(BASE + "/login", r -> zs.signed(r, zs::login));
        s.route(BASE + "/order", r -> zs.signed(r, zs::order));
        s.route(BASE + "/role", r -> zs.signed(r, zs::role));
    }

    /** Answers {"code":0,"data":...} when the sign holds, else {"code":1001,"msg":"sign error"}. */
    private Object signed(StandInServer.Request r, StandInServer.Handler handler) throws Exception {
        if (!sign(r).equals(r.get("sign"))) return error(1001, "sign error");
        return handler.handle(r);
    }

    private Object login(StandInServer.Request r) {
        String user = r.get("channel_user_id", null);
        String accessToken = r.get("access_token", null);
        if (user == null || accessToken == null) return error(1002, "channel user id and access token are needed");
        String publishUserId = r.get("channel_id") + "_" + user;
        String cpToken = md5(publishUserId + "&" + accessToken + "&" + r.get("ts"));
        tokens.put(cpToken, publishUserId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("publish_user_id", publishUserId);
        data.put("cp_user_token", cpToken);
        return ok(data);
    }

    private Object order(StandInServer.Request r) {
        int fen;
        try {
            fen = Integer.parseInt(r.get("amount", "0"));
        } catch (NumberFormatException e) {
            fen = 0;
        }
        if (fen <= 0) return error(1003, "amount must be above 0");
        Map<String, Object> role = new LinkedHashMap<>();
        for (String key : new String[]{"role_id", "role_name", "role_level", "zone_id", "zone_name"}) {
            role.put(key, r.get(key, ""));
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_sn", "ZS" + System.currentTimeMillis() + "_" + orderCount.incrementAndGet());
        order.put("amount", BigDecimal.valueOf(fen, 2).toPlainString());
        order.put("product_id", r.get("product_id", ""));
        order.put("product_name", r.get("product_name", ""));
        order.put("cp_order_sn", r.get("cp_order_sn", ""));
        order.put("role_info", role);
        order.put("status", "unpaid");
        return ok(order);
    }

    private Object role(StandInServer.Request r) {
        if (!tokens.containsKey(r.get("token", ""))) return error(1004, "unknown token");
        return ok(new LinkedHashMap<String, Object>());
    }

    /**
     * The client's rule: non-empty fields but the sign, sorted by name, joined "k=v&..." without
     * encoding; then MD5 of POST&enc(url)&enc(params)&clientKey&channelKey.
     */
    private String sign(StandInServer.Request r) {
        List<String> keys = new ArrayList<>(r.params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder params = new StringBuilder();
        for (String key : keys) {
            String value = r.params.get(key);
            if (value.isEmpty()) continue;
            if (params.length() > 0) params.append('&');
            params.append(key).append('=').append(value.trim());
        }
        String url = "http://" + server.host() + r.path;
        return md5(r.method + "&" + enc(url) + "&" + enc(params.toString()) + "&" + clientKey + "&" + channelKey);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static String enc(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A");
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> metaData(File manifest) throws Exception {
        Map<String, String> meta = new LinkedHashMap<>();
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest)
                .getElementsByTagName("meta-data");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            meta.put(e.getAttribute("android:name"), e.getAttribute("android:value"));
        }
        return meta;
    }
}

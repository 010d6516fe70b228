/*
 * Stand-in for the xinxin platform server (sign-in, config, orders, reports): the service the SDK's
 * XxHttpUtils talks to, which can't be had here. Part of StandInServer. Every answer is computed
 * from the request; accounts, sessions and orders live in memory; orders stay unpaid.
 *
 * Paths (BaseService): /xinxin/base and /xinxin/datas take the call in "do"; /xinxin/type ("do"
 * login or pay), /xinxin/order ("op" get_oi), /xinxin/errorlog; /xinxin/page/<name> serves the
 * pages the config and notice point at.
 * Rules: an account is registered by its first login and from then on needs that password. A
 * channel's login (extLogin from a channel id other than the xinxin platform's, with the channel's
 * user id as "uid" in the extension) makes an account for that user; on the xinxin platform an
 * unknown session is refused. The stand-in sends no SMS: the code for a phone is its last six
 * digits. Real-name takes an 18-char id number; the birth date in it decides adult, and a minor's
 * order is refused with -100002. news shows the notice once per device and user. version offers
 * the package set by setNewestVersion when it is newer than the caller's.
 */
package standin.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class XinxinEndpoints {
    private static final Map<StandInServer, XinxinEndpoints> INSTANCES =
            Collections.synchronizedMap(new WeakHashMap<StandInServer, XinxinEndpoints>());

    static final class Account {
        final String uid;
        final String uname;
        final String password;
        String phone = "";
        boolean realName;
        boolean adult;

        Account(String uid, String uname, String password) {
            this.uid = uid;
            this.uname = uname;
            this.password = password;
        }
    }

    private final String base;
    private final String host;
    private int nextUid = 10001;
    private int nextOrder = 1;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> noticeShown = new HashSet<>();
    private final Set<String> activated = new HashSet<>();
    /** Orders by id: the request's values plus "status", always "unpaid". */
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, String>>());
    private int newestVersionCode;
    private String newestVersionName = "";
    private String newestUrl = "";

    private XinxinEndpoints(StandInServer server) {
        host = server.host();
        base = "http://" + host;
    }

    static void register(StandInServer s) {
        XinxinEndpoints endpoints = new XinxinEndpoints(s);
        INSTANCES.put(s, endpoints);
        s.route("/xinxin/base", endpoints::call);
        s.route("/xinxin/datas", endpoints::call);
        s.route("/xinxin/type", endpoints::type);
        s.route("/xinxin/order", endpoints::order);
        s.route("/xinxin/errorlog", endpoints::errorLog);
        s.route("/xinxin/page/", endpoints::page);
    }

    /** The xinxin part of that server. */
    public static XinxinEndpoints of(StandInServer server) {
        return INSTANCES.get(server);
    }

    /** The package datas "version" offers to callers with a lower versionCode. */
    public synchronized void setNewestVersion(int versionCode, String versionName, String url) {
        newestVersionCode = versionCode;
        newestVersionName = versionName;
        newestUrl = url;
    }

    private static Map<String, Object> answer(int ret, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ret", ret);
        m.put("msg", msg);
        return m;
    }

    private synchronized Object call(StandInServer.Request r) {
        String name = r.get("do", "");
        switch (name) {
            case "update": return config();
            case "login": return login(r);
            case "extLogin": return extLogin(r);
            case "loginInitConfig": return loginInitConfig(r);
            case "logout": return logout(r);
            case "roleReport": return roleReport(r);
            case "sendCode": return sendCode(r);
            case "bindPhone": return bindPhone(r);
            case "realName": return realName(r);
            case "getLoginStatus": return loginStatus(r);
            case "news": return news(r);
            case "activation": return activation(r);
            case "updataLog": return answer(1, "ok");
            case "version": return version(r);
            default: return answer(-1, "未知接口: " + name);
        }
    }

    private Object config() {
        Map<String, Object> m = answer(1, "ok");
        m.put("gamenotice", 1);
        Map<String, Object> dict = new LinkedHashMap<>();
        dict.put("user_agreement_url", base + "/xinxin/page/user_agreement");
        dict.put("privacy_agreement_url", base + "/xinxin/page/privacy_agreement");
        m.put("gamedict", dict);
        m.put("domain_list", Collections.singletonList(host));
        m.put("domain_status", 1);
        m.put("mixed_sdk_url", base + "/xinxin/page/mixed");
        m.put("agreement_checked", 0);
        m.put("agreement_url", base + "/xinxin/page/user_agreement");
        m.put("use_heart", 0);
        m.put("heart_time", 60);
        return m;
    }

    private String newSession(Account account) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, account);
        return sid;
    }

    private Object login(StandInServer.Request r) {
        String uname = r.get("uname", "").trim();
        String password = r.get("password", "");
        if (uname.isEmpty() || password.isEmpty()) return answer(-1, "请输入账号和密码");
        Account account = accounts.get(uname);
        if (account == null) {
            account = new Account(String.valueOf(nextUid++), uname, password);
            accounts.put(uname, account);
        } else if (!password.equals(account.password)) {
            return answer(-2, "账号或密码错误");
        }
        Map<String, Object> m = answer(1, "登录成功");
        m.put("uid", account.uid);
        m.put("uname", account.uname);
        m.put("sessionid", newSession(account));
        m.put("nickName", account.uname);
        m.put("headimgurl", "");
        m.put("gender", "0");
        return m;
    }

    private Object extLogin(StandInServer.Request r) {
        String sid = r.get("phpsessid", "");
        String extension = r.get("extension", "");
        Account account = sessions.get(sid);
        String thirdId;
        String thirdName;
        if (account != null) {
            thirdId = account.uid;
            thirdName = account.uname;
        } else if (xinxinPlatform(r.get("mtype", ""), r.get("yyb"))) {
            return answer(-1, "登录已失效，请重新登录");
        } else {
            String channelUid = null;
            try {
                com.google.gson.JsonObject ext = StandInServer.GSON.fromJson(extension, com.google.gson.JsonObject.class);
                if (ext != null && ext.has("uid")) channelUid = ext.get("uid").getAsString();
            } catch (RuntimeException e) {
                // not JSON: no channel user
            }
            if (channelUid == null || channelUid.isEmpty()) return answer(-1, "登录已失效，请重新登录");
            String uname = "ch" + r.get("mtype", "0") + "_" + channelUid;
            account = accounts.get(uname);
            if (account == null) {
                account = new Account(String.valueOf(nextUid++), uname, null);
                accounts.put(uname, account);
            }
            sid = newSession(account);
            thirdId = channelUid;
            thirdName = channelUid;
        }
        Map<String, Object> m = answer(1, "ok");
        m.put("userID", account.uid);
        m.put("thirdUserID", thirdId);
        m.put("username", account.uname);
        m.put("thirdUsername", thirdName);
        m.put("token", sid);
        m.put("extension", extension);
        m.put("bindPhone", account.phone.isEmpty() ? 0 : 1);
        m.put("adult", account.adult ? 1 : 0);
        return m;
    }

    private Object loginInitConfig(StandInServer.Request r) {
        Account account = accounts.get(r.get("uname", ""));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("float_window", account != null ? 1 : 0);
        data.put("gift_red_tip", 0);
        data.put("activity_switch", 0);
        data.put("eventInfo", Collections.singletonMap("icon", ""));
        Map<String, Object> m = answer(1, "ok");
        m.put("data", data);
        return m;
    }

    private Object logout(StandInServer.Request r) {
        if (sessions.remove(r.get("phpsessid", "")) == null) return answer(-1, "未登录");
        return answer(1, "已退出登录");
    }

    private Object roleReport(StandInServer.Request r) {
        Account account = accounts.get(r.get("uname", ""));
        if (account == null) return answer(-1, "用户未登录");
        String roleId = r.get("roleId", "");
        if (roleId.isEmpty()) return answer(-1, "缺少角色id");
        return answer(1, "ok");
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private Object sendCode(StandInServer.Request r) {
        String phone = r.get("phone", "");
        if (accounts.get(r.get("uname", "")) == null) return answer(-1, "用户未登录");
        if (!isPhone(phone)) return answer(-1, "手机号格式错误");
        codes.put(phone, phone.substring(5));
        return answer(1, "验证码已发送");
    }

    private Object bindPhone(StandInServer.Request r) {
        Account account = accounts.get(r.get("uname", ""));
        String phone = r.get("phone", "");
        if (account == null) return answer(-1, "用户未登录");
        if (!isPhone(phone)) return answer(-1, "手机号格式错误");
        String sent = codes.get(phone);
        if (sent == null || !sent.equals(r.get("code", ""))) return answer(-1, "验证码错误");
        codes.remove(phone);
        account.phone = phone;
        return answer(1, "绑定成功");
    }

    private Object realName(StandInServer.Request r) {
        Account account = accounts.get(r.get("uname", ""));
        if (account == null) return answer(-1, "用户未登录");
        if (r.get("name", "").trim().isEmpty()) return answer(-1, "请输入真实姓名");
        String id = r.get("idcard", "").trim();
        Date birth = null;
        if (id.matches("\\d{17}[\\dXx]")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setLenient(false);
            try {
                birth = format.parse(id.substring(6, 14));
            } catch (ParseException e) {
                birth = null;
            }
        }
        if (birth == null || birth.after(new Date())) return answer(-1, "身份证号码格式错误");
        Calendar adultFrom = Calendar.getInstance();
        adultFrom.setTime(birth);
        adultFrom.add(Calendar.YEAR, 18);
        account.realName = true;
        account.adult = !adultFrom.getTime().after(new Date());
        Map<String, Object> m = answer(1, "认证成功");
        m.put("adult", account.adult ? 1 : 0);
        return m;
    }

    private Object loginStatus(StandInServer.Request r) {
        Account account = accounts.get(r.get("session", ""));
        if (account == null) return answer(-1, "用户未登录");
        Map<String, Object> m = answer(1, "ok");
        m.put("uid", account.uid);
        m.put("uname", account.uname);
        m.put("is_login", sessions.containsValue(account) ? 1 : 0);
        m.put("phone", account.phone);
        m.put("real_name", account.realName ? 1 : 0);
        m.put("adult", account.adult ? 1 : 0);
        return m;
    }

    private Object news(StandInServer.Request r) {
        boolean first = noticeShown.add(r.get("device_id", "") + "|" + r.get("userName", ""));
        Map<String, Object> m = answer(1, "ok");
        m.put("show", first ? 1 : 0);
        m.put("url", base + "/xinxin/page/notice");
        return m;
    }

    private Object activation(StandInServer.Request r) {
        String device = r.get("device_id", "");
        if (device.isEmpty()) return answer(-1, "缺少设备id");
        return answer(1, activated.add(device) ? "激活成功" : "已激活");
    }

    private Object version(StandInServer.Request r) {
        int asked;
        try {
            asked = Integer.parseInt(r.get("version_code", "0"));
        } catch (NumberFormatException e) {
            return answer(-1, "版本号错误");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        boolean newer = newestVersionCode > asked;
        data.put("version_code", newer ? newestVersionCode : asked);
        data.put("version_name", newer ? newestVersionName : "");
        data.put("url", newer ? newestUrl : "");
        data.put("content", newer ? "新版本 " + newestVersionName + " 已发布" : "");
        data.put("force", 0);
        Map<String, Object> m = answer(1, "ok");
        m.put("data", data);
        return m;
    }

    /** Channel ids whose logins and payments are the xinxin platform's own. */
    private static boolean xinxinPlatform(String channel, String yyb) {
        return "1".equals(channel) || "67".equals(channel) || ("5005".equals(channel) && !"1".equals(yyb));
    }

    private synchronized Object type(StandInServer.Request r) {
        String name = r.get("do", "");
        if (!"login".equals(name) && !"pay".equals(name)) return answer(-1, "未知接口: " + name);
        Map<String, Object> m = answer(1, "ok");
        m.put("platform", xinxinPlatform(r.get("platform", ""), r.get("yyb")) ? "1" : "0");
        m.put("lists", new ArrayList<Object>());
        return m;
    }

    private synchronized Object order(StandInServer.Request r) {
        if (!"get_oi".equals(r.get("op"))) return answer(-1, "未知操作: " + r.get("op"));
        Account account = accounts.get(r.get("urN", ""));
        if (account == null || !account.uid.equals(r.get("uri"))) return answer(-1, "用户不存在");
        int amount;
        try {
            amount = Integer.parseInt(r.get("oiM", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return answer(-1, "订单金额错误");
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> m;
        if (account.realName && !account.adult) {
            m = answer(-100002, "未成年人暂不支持充值");
            data.put("is_sm_pop", 1);
            data.put("sm_buttons", Collections.singletonList("我知道了"));
            data.put("sm_message", "根据防沉迷规定，未满18周岁的用户暂不支持充值");
        } else {
            String oi = "XX" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (nextOrder++);
            Map<String, String> stored = new LinkedHashMap<>(r.params);
            stored.put("oi", oi);
            stored.put("status", "unpaid");
            orders.put(oi, stored);
            m = answer(1, "ok");
            data.put("is_sm_pop", 0);
            data.put("sm_buttons", new ArrayList<String>());
            data.put("sm_message", "");
            data.put("oi", oi);
            data.put("showObj", r.get("prdtN", ""));
            data.put("ntfUrl", base + "/xinxin/notify");
            data.put("discount", "");
        }
        m.put("data", data);
        return m;
    }

    private Object errorLog(StandInServer.Request r) {
        if (r.get("msg", "").isEmpty()) return answer(-1, "日志为空");
        return answer(1, "ok");
    }

    private Object page(StandInServer.Request r) {
        String name = r.path.substring("/xinxin/page/".length());
        return "<html><body><h3>" + name + "</h3><p>" + base + r.path + "</p></body></html>";
    }
}

/*
 * Stand-in for the crash report server (part of StandInServer): takes the crash SDK's reports,
 * checks their sign the way the client makes it and keeps them in memory.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CrashEndpoints {

    /** The fields the client signs (ReportTask.generateSignMap, plus XReportTask's exceptiontype). */
    static final String[] SIGNED = {"package", "version", "device", "sdkversion", "platform", "oaid", "time",
            "exceptiontype"};

    private static final Map<StandInServer, List<Map<String, String>>> REPORTS =
            Collections.synchronizedMap(new WeakHashMap<StandInServer, List<Map<String, String>>>());

    private CrashEndpoints() {
    }

    static void register(StandInServer s) {
        final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
        REPORTS.put(s, reports);
        s.route("/crash/report", request -> {
            String sign = request.get("sign");
            if (sign == null || !sign.equals(sign(request.params))) {
                return "{\"ret\":-1,\"msg\":\"sign error\"}";
            }
            if (request.get("content", null) == null) {
                return "{\"ret\":-2,\"msg\":\"no content\"}";
            }
            reports.add(new LinkedHashMap<>(request.params));
            return "{\"ret\":1,\"msg\":\"ok\",\"id\":" + reports.size() + "}";
        });
    }

    /** The reports the server took, in order, as posted. */
    public static List<Map<String, String>> reports(StandInServer s) {
        List<Map<String, String>> reports = REPORTS.get(s);
        return reports == null ? Collections.<Map<String, String>>emptyList() : reports;
    }

    /** MD5 hex of the signed fields present, as "key=value" sorted and joined with "&". */
    static String sign(Map<String, String> params) throws Exception {
        List<String> pairs = new ArrayList<>();
        for (String key : SIGNED) {
            if (params.containsKey(key)) pairs.add(key + "=" + params.get(key));
        }
        Collections.sort(pairs);
        byte[] digest = MessageDigest.getInstance("MD5").digest(String.join("&", pairs).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}

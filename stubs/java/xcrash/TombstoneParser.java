/*
 * Stand-in for xCrash's tombstone parser (the native crash catcher, served only as an AAR). Reads a
 * tombstone's text: a line "Name: 'value'" (or "Name: value") is a field; a line "name:" alone
 * starts a section whose lines run to the next blank line.
 */
package xcrash;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class TombstoneParser {

    private TombstoneParser() {
    }

    /** Fields and sections of the file at path (if any), then of emergency (in-memory text, if any). */
    public static Map<String, String> parse(String path, String emergency) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (path != null) {
            read(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), map);
        }
        if (emergency != null) {
            read(emergency, map);
        }
        return map;
    }

    private static void read(String text, Map<String, String> map) {
        String section = null;
        StringBuilder body = new StringBuilder();
        for (String line : text.split("\r?\n", -1)) {
            if (section != null) {
                if (line.trim().isEmpty()) {
                    map.put(section, body.toString());
                    section = null;
                } else {
                    body.append(body.length() > 0 ? "\n" : "").append(line);
                }
            } else if (!line.startsWith(" ") && line.endsWith(":") && line.length() > 1) {
                section = line.substring(0, line.length() - 1);
                body.setLength(0);
            } else {
                int colon = line.indexOf(": ");
                if (colon > 0 && !line.startsWith(" ")) {
                    String value = line.substring(colon + 2).trim();
                    if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    map.put(line.substring(0, colon), value);
                }
            }
        }
        if (section != null) {
            map.put(section, body.toString());
        }
    }
}

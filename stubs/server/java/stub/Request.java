/* Stand-in server (stubs/server): one request as the handlers read it. */
package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public final String method;
    public final String path;
    public final String host;
    public final Map<String, String> query;
    /** form fields of an application/x-www-form-urlencoded body */
    public final Map<String, String> form;
    public final String body;

    Request(String method, String path, String host, Map<String, String> query, Map<String, String> form, String body) {
        this.method = method;
        this.path = path;
        this.host = host;
        this.query = query;
        this.form = form;
        this.body = body;
    }

    static Request read(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.contains("form-urlencoded") ? decode(body) : new LinkedHashMap<>();
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestHeaders().getFirst("Host"), decode(exchange.getRequestURI().getRawQuery()), form, body);
    }

    static Map<String, String> decode(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** a form field, or "" */
    public String field(String name) {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    /** the fields of T_CODE_VALUE split at '|', without the outer pipes of utils.generate_string */
    public String[] values() {
        String value = field("T_CODE_VALUE");
        if (value.startsWith("|")) {
            value = value.substring(1);
        }
        if (value.endsWith("|")) {
            value = value.substring(0, value.length() - 1);
        }
        return value.split("\\|", -1);
    }

    public JsonObject json() {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    /** the last segment of the path */
    public String last() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}

/* Stand-in server (stubs/server): an answer. */
package stub;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class Response {
    private static final Gson GSON = new Gson();

    final int status;
    final String contentType;
    final byte[] body;

    Response(int status, String contentType, String body) {
        this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Response bytes(String contentType, byte[] body) {
        return new Response(200, contentType, body);
    }

    public static Response json(Object value) {
        // A String is sent unchanged as the body, whereas Gson.toJson would quote and escape it as
        // a JSON string.
        return new Response(200, "application/json", value instanceof String ? (String) value : GSON.toJson(value));
    }

    public static Response text(String body) {
        return text(200, body);
    }

    public static Response text(int status, String body) {
        return new Response(status, "text/plain", body);
    }

    public static Response html(String body) {
        return new Response(200, "text/html", body);
    }
}

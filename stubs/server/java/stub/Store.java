/* Stand-in server (stubs/server): the data it holds. Each data/<name>.json seed file is loaded
 * under <name>; what the app posts changes it in memory. The outbox keeps each SMS and mail
 * the stand-in "sends" in place of the SMS and mail gateways. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class Store {
    private final Path dir;
    private final Map<String, JsonElement> data = new HashMap<>();
    public final JsonArray outbox = new JsonArray();

    Store(Path dir) throws IOException {
        this.dir = dir;
        reset();
    }

    public synchronized void reset() throws IOException {
        data.clear();
        outbox.asList().clear();
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString();
                if (name.endsWith(".json")) {
                    data.put(name.substring(0, name.length() - 5),
                            JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)));
                }
            }
        }
    }

    /** a file beside the seed data files, e.g. images/<name> */
    public Path file(String name) {
        return dir.resolve(name);
    }

    public synchronized JsonArray array(String name) {
        return data.get(name).getAsJsonArray();
    }

    public synchronized JsonObject object(String name) {
        return data.get(name).getAsJsonObject();
    }

    /** the first element of the array data/<name> whose key equals value, or null */
    public synchronized JsonObject find(String name, String key, String value) {
        for (JsonElement element : array(name)) {
            JsonObject row = element.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    /** keeps a message that the stand-in sends: kind "sms" or "mail" */
    public synchronized void send(String kind, String to, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("kind", kind);
        message.addProperty("to", to);
        message.addProperty("text", text);
        outbox.add(message);
    }
}

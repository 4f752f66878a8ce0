/* Stand-in server (stubs/server): its own paths for the tests, under /_stub/ on any host:
 * the outbox that replaces the SMS and mail gateways, and a reset to the seed data. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

class AdminApi implements StubServer.Api {
    @Override
    public void register(StubServer server) {
        server.on("GET", "/_stub/outbox", request -> {
            JsonArray messages = new JsonArray();
            synchronized (server.store) {
                for (JsonElement message : server.store.outbox) {
                    String to = request.query.get("to");
                    if (to == null || to.equals(message.getAsJsonObject().get("to").getAsString())) {
                        messages.add(message);
                    }
                }
            }
            return Response.json(messages);
        });
        server.on("POST", "/_stub/reset", request -> {
            server.store.reset();
            return Response.text("reset");
        });
    }
}

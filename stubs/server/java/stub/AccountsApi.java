/* Stand-in server (stubs/server): accounts (data/users.json) and the banners (data/banners.json). */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AccountsApi implements StubServer.Api {

    /** [{SCNO, CNAME}] of the user's registered service numbers */
    static JsonArray serviceList(Store store, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement scno : user.getAsJsonArray("SCNOS")) {
            JsonObject consumer = Billing.consumer(store, scno.getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("SCNO", scno.getAsString());
            row.addProperty("CNAME", consumer == null ? "" : consumer.get("NAME").getAsString());
            list.add(row);
        }
        return list;
    }

    @Override
    public void register(StubServer server) {
        Store store = server.store;

        // no parameters: the banner images and their links
        server.on("POST", "/notification/imgAvail", request -> {
            List<String> images = new ArrayList<>();
            List<String> links = new ArrayList<>();
            for (JsonElement element : store.array("banners")) {
                images.add(element.getAsJsonObject().get("image").getAsString());
                links.add(element.getAsJsonObject().get("link").getAsString());
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("AVAILABLE", images.isEmpty() ? "NO" : "YES");
            reply.addProperty("IMAGES", String.join(",", images));
            reply.addProperty("URLS", String.join(",", links));
            return Response.json(reply);
        });

        // T_CODE LOGIN_CHECK, T_CODE_VALUE "|<id>|<password>|"
        server.on("POST", "/loginCheck", request -> {
            String[] values = request.values();
            JsonObject user = store.find("users", "ID", values[0]);
            if (user == null) {
                return Response.json(CoreApi.status("FALSE", "Mobile Number/Email Address is not registered"));
            }
            if (!user.get("PASSWORD").getAsString().equals(values[1])) {
                return Response.json(CoreApi.status("FALSE", "Invalid Password"));
            }
            JsonObject reply = CoreApi.status("TRUE", "");
            reply.addProperty("FBREG", user.has("TOKEN") ? "TRUE" : "FALSE");
            reply.addProperty("FLAG2", "LOGIN SUCCESS");
            reply.add("T_CODE_LIST", serviceList(store, user));
            return Response.json(reply);
        });

        // T_CODE <login id>, T_CODE_VALUE <FCM token> (left out when the app has none)
        server.on("POST", "/notification/register", request -> {
            JsonObject user = store.find("users", "ID", request.field("T_CODE"));
            JsonObject reply = new JsonObject();
            if (user == null || request.field("T_CODE_VALUE").isEmpty()) {
                reply.addProperty("STATUS", "FAIL");
                reply.addProperty("MSG", user == null ? "Unknown user" : "No device token to register");
            } else {
                synchronized (store) {
                    user.addProperty("TOKEN", request.field("T_CODE_VALUE"));
                }
                reply.addProperty("STATUS", "SUCCESS");
                reply.addProperty("MSG", "Device registered for notifications");
            }
            return Response.json(reply);
        });
    }
}

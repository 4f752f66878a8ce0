/* Stand-in server (stubs/server): accounts (data/users.json) and the banners (data/banners.json). */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

class AccountsApi implements StubServer.Api {
    private final SecureRandom random = new SecureRandom();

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

        // T_CODE REGISTRATION_USER, T_CODE_VALUE "|<name>|<id>|<password>|"
        server.on("POST", "/registerNewUser", request -> {
            String[] values = request.values();
            synchronized (store) {
                if (store.find("users", "ID", values[1]) != null) {
                    return Response.json(CoreApi.status("FALSE", "Mobile Number/Email Address is already registered"));
                }
                JsonObject user = new JsonObject();
                user.addProperty("ID", values[1]);
                user.addProperty("NAME", values[0]);
                user.addProperty("PASSWORD", values[2]);
                user.add("SCNOS", new JsonArray());
                store.array("users").add(user);
            }
            return Response.json(CoreApi.status("TRUE", ""));
        });

        // T_CODE FORGOT_PASSWORD, T_CODE_VALUE "|<id>|": a new password, sent by SMS
        server.on("POST", "/forgotPassword", request -> {
            JsonObject user = store.find("users", "ID", request.values()[0]);
            if (user == null) {
                return Response.json(CoreApi.status("FALSE", "Mobile Number/Email Address is not registered"));
            }
            String password = "Pw" + (100000 + random.nextInt(900000));
            synchronized (store) {
                user.addProperty("PASSWORD", password);
            }
            store.send("sms", user.get("ID").getAsString(), "Your new password is: " + password);
            JsonObject reply = CoreApi.status("TRUE", "");
            reply.addProperty("T_CODE_RESPONSE", "A new password has been sent to your registered mobile number");
            return Response.json(reply);
        });

        // T_CODE CHANGE_PASSWORD, T_CODE_VALUE "|<id>|<device>|<current>|<new>|"
        server.on("POST", "/changePwd", request -> {
            String[] values = request.values();
            JsonObject user = store.find("users", "ID", values[0]);
            JsonObject reply;
            String response = "";
            if (user == null) {
                reply = CoreApi.status("FALSE", "Invalid Userid");
            } else if (!user.get("PASSWORD").getAsString().equals(values[2])) {
                reply = CoreApi.status("FALSE", "Existing password is incorrect");
            } else {
                synchronized (store) {
                    user.addProperty("PASSWORD", values[3]);
                }
                reply = CoreApi.status("TRUE", "");
                response = "Password has been updated successfully";
            }
            reply.addProperty("T_CODE_RESPONSE", response);
            return Response.json(reply);
        });
    }
}

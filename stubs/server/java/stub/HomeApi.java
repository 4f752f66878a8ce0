/* Stand-in server (stubs/server): home dashboard, service numbers and mobile linking. A user's
 * service numbers are the SCNOS of data/users.json; the banner images are data/images/<name>. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

class HomeApi implements StubServer.Api {

    /** T_CODE_RESPONSE of scNoCheckReg: [{SCNO, NAME}] */
    private static String named(String scno, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("SCNO", scno);
        row.addProperty("NAME", name);
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows.toString();
    }

    @Override
    public void register(StubServer server) {
        Store store = server.store;

        // T_CODE SCNO_CHECK, T_CODE_VALUE "|<login id>|<device>|<scno>|<aadhaar>|<email>|<mobile>|"
        server.on("POST", "/scNoCheckReg", request -> {
            String[] values = request.values();
            String scno = values[2].trim();
            JsonObject user = store.find("users", "ID", values[0]);
            JsonObject consumer = Billing.consumer(store, scno);
            JsonObject reply;
            synchronized (store) {
                if (user == null) {
                    reply = CoreApi.status("FALSE", "FALSE");
                    reply.addProperty("T_CODE_RESPONSE", named("NA", "Mobile Number/Email Address is not registered"));
                } else if (consumer == null) {
                    reply = CoreApi.status("TRUE", "");
                    reply.addProperty("T_CODE_RESPONSE", named("NODATA", ""));
                } else if (!consumer.get("MOBILE").getAsString().equals(values[5].trim())) {
                    reply = CoreApi.status("FALSE", "FALSE");
                    reply.addProperty("T_CODE_RESPONSE", named(scno, "Mobile number is not registered with this service number"));
                } else {
                    JsonArray scnos = user.getAsJsonArray("SCNOS");
                    boolean registered = scnos.contains(new JsonPrimitive(scno));
                    if (!registered) {
                        scnos.add(scno);
                    }
                    reply = CoreApi.status("TRUE", registered ? "TRUE" : "");
                    reply.addProperty("T_CODE_RESPONSE", named(scno, consumer.get("NAME").getAsString()));
                    reply.addProperty("T_CODE_LIST", AccountsApi.serviceList(store, user).toString());
                }
            }
            return Response.json(reply);
        });

        // T_CODE DELETE_SCNO, T_CODE_VALUE "|<login id>|<device>|<scno>|<scno>|...||"
        server.on("POST", "/deleteSCNo", request -> {
            String[] values = request.values();
            JsonObject user = store.find("users", "ID", values[0]);
            List<JsonPrimitive> chosen = new ArrayList<>();
            for (int i = 2; i < values.length; i++) {
                if (!values[i].isEmpty()) {
                    chosen.add(new JsonPrimitive(values[i]));
                }
            }
            synchronized (store) {
                if (user == null) {
                    return Response.json(CoreApi.status("FALSE", "Mobile Number/Email Address is not registered"));
                }
                JsonArray scnos = user.getAsJsonArray("SCNOS");
                if (chosen.isEmpty() || !scnos.asList().containsAll(chosen)) {
                    return Response.json(CoreApi.status("FALSE", "Service number is not registered with this account"));
                }
                scnos.asList().removeAll(chosen);
                JsonObject reply = CoreApi.status("TRUE", "");
                reply.addProperty("T_CODE_RESPONSE", chosen.size() + " service number(s) deleted");
                reply.addProperty("T_CODE_LIST", AccountsApi.serviceList(store, user).toString());
                return Response.json(reply);
            }
        });

        // T_CODE_VALUE <scno>: the mobile and Aadhaar (masked) held for the service
        server.on("POST", "/aadhaar/fetch", request -> {
            JsonObject consumer = Billing.consumer(store, request.field("T_CODE_VALUE"));
            JsonObject details = new JsonObject();
            JsonObject reply;
            if (consumer == null) {
                reply = CoreApi.status("FALSE", "Invalid Service Number");
            } else {
                String aadhaar = consumer.get("AADHAAR").getAsString();
                details.addProperty("MOBILE", consumer.get("MOBILE").getAsString());
                details.addProperty("AADHAAR", "X".repeat(aadhaar.length() - 4) + aadhaar.substring(aadhaar.length() - 4));
                details.addProperty("AADHAARNAME", consumer.get("NAME").getAsString());
                reply = CoreApi.status("TRUE", "");
            }
            reply.add("T_CODE_RESPONSE", details);
            return Response.json(reply);
        });

        // T_CODE_VALUE "<scno>|<new mobile>"
        server.on("POST", "/mobile/update", request -> {
            String[] values = request.values();
            JsonObject consumer = Billing.consumer(store, values[0]);
            if (consumer == null) {
                return Response.json(CoreApi.status("FALSE", "Invalid Service Number"));
            }
            if (values.length < 2 || !values[1].matches("[6-9][0-9]{9}")) {
                return Response.json(CoreApi.status("FALSE", "Invalid Mobile Number"));
            }
            synchronized (store) {
                consumer.addProperty("MOBILE", values[1]);
            }
            return Response.json(CoreApi.status("TRUE", "Mobile number updated successfully"));
        });

        // the banner images named by notification/imgAvail
        server.on("GET", "/ConsumerPortal/images/[^/]+", request -> {
            Path image = store.file("images").resolve(request.last());
            if (!Files.isRegularFile(image)) {
                return Response.text(404, "no image " + request.last());
            }
            return Response.bytes("image/png", Files.readAllBytes(image));
        });
    }
}

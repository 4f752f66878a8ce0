/* Stand-in server (stubs/server): customer care: complaints, grievances, feedback, supply position.
 * Complaint types and their rectification times (data/complainttypes.json), complaints lodged
 * (data/complaints.json and those the app lodges), grievances (data/grievances.json), feedback
 * received (data/feedback.json) and each section's substation, feeder and officers
 * (data/supplysections.json, by the SECTION of data/consumers.json). */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class CareApi implements StubServer.Api {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final DateTimeFormatter DAY_ID = DateTimeFormatter.ofPattern("yyMMdd");

    static JsonObject ccc(String status, String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.add(key, value);
        return reply;
    }

    static JsonObject failed(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "failed");
        reply.addProperty("msg", msg);
        return reply;
    }

    /** a complaint as CCCDetails reads it: the time to rectify by its type, and whether it was kept */
    static JsonObject complaintStatus(Store store, JsonObject complaint) {
        JsonObject type = store.find("complainttypes", "complaint_type", complaint.get("complaintType").getAsString());
        LocalDateTime registered = LocalDateTime.parse(complaint.get("complaintRegDt").getAsString(), TIME);
        LocalDateTime due = registered.plusHours(type.get("SLA_HOURS").getAsLong());
        LocalDateTime done = complaint.has("resolvedAt") ? LocalDateTime.parse(complaint.get("resolvedAt").getAsString(), TIME)
                : LocalDateTime.now();
        JsonObject data = new JsonObject();
        for (String key : new String[] {"complaintDayId", "complainantName", "phone", "scNo"}) {
            data.add(key, complaint.get(key));
        }
        data.addProperty("complaintDetails", complaint.get("complaintDetails").getAsString() + " (" + complaint.get("address").getAsString() + ")");
        data.addProperty("complaintType", complaint.get("complaintType").getAsString() + " - " + complaint.get("subComplaintType").getAsString());
        data.add("complaintRegDt", complaint.get("complaintRegDt"));
        data.addProperty("toBeRectifiedTime", due.format(TIME));
        data.add("status", complaint.get("status"));
        data.addProperty("WithinSLA", done.isAfter(due) ? "N" : "Y");
        return data;
    }

    @Override
    public void register(StubServer server) {
        Store store = server.store;

        // no parameters: {"status":"success","data":[{"complaint_type"}]}
        server.on("GET", "/cccComplaints/getComplainttypes", request -> {
            JsonArray types = new JsonArray();
            for (JsonElement element : store.array("complainttypes")) {
                JsonObject type = new JsonObject();
                type.add("complaint_type", element.getAsJsonObject().get("complaint_type"));
                types.add(type);
            }
            return Response.json(ccc("success", "data", types));
        });

        // form complaint_type: {"status":"success","data":[{"subComplaint_type"}]}
        server.on("POST", "/cccComplaints/getSubComplainttypes", request -> {
            JsonObject type = store.find("complainttypes", "complaint_type", request.field("complaint_type"));
            if (type == null) {
                return Response.json(failed("Unknown complaint type " + request.field("complaint_type")));
            }
            JsonArray subtypes = new JsonArray();
            for (JsonElement element : type.getAsJsonArray("SUBTYPES")) {
                JsonObject subtype = new JsonObject();
                subtype.add("subComplaint_type", element);
                subtypes.add(subtype);
            }
            return Response.json(ccc("success", "data", subtypes));
        });

        // T_CODE LODGE_COMPLAINT, T_CODE_VALUE "|<id>|<device>|<scno>|<type>|<subtype>|<address>|<mobile>|<remarks>|":
        // the complaint's number (yyMMdd and its count of the day), also sent by SMS to the mobile
        server.on("POST", "/lodgeComplaint", request -> {
            String[] values = request.values();
            JsonObject consumer = Billing.consumer(store, values[2]);
            JsonObject type = store.find("complainttypes", "complaint_type", values[3]);
            String refusal = consumer == null ? "Invalid Service Number"
                    : type == null || !type.getAsJsonArray("SUBTYPES").asList().stream().anyMatch(s -> s.getAsString().equals(values[4]))
                    ? "Invalid complaint type" : null;
            if (refusal != null) {
                JsonObject reply = CoreApi.status("FALSE", refusal);
                reply.addProperty("T_CODE_RESPONSE", "NODATA");
                return Response.json(reply);
            }
            LocalDateTime now = LocalDateTime.now();
            JsonObject complaint = new JsonObject();
            synchronized (store) {
                String day = now.format(DAY_ID);
                long count = store.array("complaints").asList().stream()
                        .filter(c -> c.getAsJsonObject().get("complaintDayId").getAsString().startsWith(day)).count();
                complaint.addProperty("complaintDayId", day + String.format("%04d", count + 1));
                complaint.addProperty("LOGIN", values[0]);
                complaint.add("complainantName", consumer.get("NAME"));
                complaint.addProperty("phone", values[6]);
                complaint.addProperty("scNo", consumer.get("SCNO").getAsString());
                complaint.addProperty("complaintType", values[3]);
                complaint.addProperty("subComplaintType", values[4]);
                complaint.addProperty("address", values[5]);
                complaint.addProperty("complaintDetails", values[7]);
                complaint.addProperty("complaintRegDt", now.format(TIME));
                complaint.addProperty("status", "Registered");
                store.array("complaints").add(complaint);
            }
            String number = complaint.get("complaintDayId").getAsString();
            store.send("sms", values[6], "Your complaint " + number + " for service " + values[2] + " (" + values[4]
                    + ") is registered. It will be attended by " + complaintStatus(store, complaint).get("toBeRectifiedTime").getAsString() + ".");
            JsonObject reply = CoreApi.status("TRUE", "Complaint Registered");
            reply.addProperty("T_CODE_RESPONSE", number);
            return Response.json(reply);
        });

        // ?complaintId=<10 digits>: the complaint, or complaintDayId NODATA when none has that number
        server.on("GET", "/cccComplaints/getCm_Complaints", request -> {
            String id = String.valueOf(request.query.get("complaintId"));
            if (!id.matches("\\d{10}")) {
                return Response.json(failed("Invalid Complaint Number " + id));
            }
            JsonObject complaint = store.find("complaints", "complaintDayId", id);
            JsonObject data = new JsonObject();
            data.addProperty("complaintDayId", "NODATA");
            return Response.json(ccc("success", "data", complaint == null ? data : complaintStatus(store, complaint)));
        });

        // T_CODE SPANDHANA_STATUS, T_CODE_VALUE "|<id>|<device>|<registration number>|": [grievance] or NODATA
        server.on("POST", "/spandhana", request -> {
            JsonObject grievance = store.find("grievances", "REGNO", request.values()[2].trim());
            JsonObject reply = CoreApi.status("TRUE", "");
            if (grievance == null) {
                reply.addProperty("T_CODE_RESPONSE", "NODATA");
            } else {
                JsonArray list = new JsonArray();
                list.add(grievance);
                reply.addProperty("T_CODE_RESPONSE", list.toString());
            }
            return Response.json(reply);
        });

        // T_CODE FEEDBACK, T_CODE_VALUE "|<id>|<name>|<mobile>|<feedback>|": kept, with its reference
        server.on("POST", "/feedback", request -> {
            String[] values = request.values();
            if (!values[2].matches("\\d{10}")) {
                return Response.json(CoreApi.status("FALSE", "Please enter a valid 10 digit mobile number"));
            }
            JsonObject feedback = new JsonObject();
            synchronized (store) {
                feedback.addProperty("REF", String.format("FB%05d", store.array("feedback").size() + 1));
                feedback.addProperty("LOGIN", values[0]);
                feedback.addProperty("NAME", values[1]);
                feedback.addProperty("MOBILE", values[2]);
                feedback.addProperty("FEEDBACK", values[3]);
                feedback.addProperty("RECEIVED", LocalDateTime.now().format(TIME));
                store.array("feedback").add(feedback);
            }
            JsonObject reply = CoreApi.status("TRUE", "");
            reply.addProperty("T_CODE_RESPONSE", "Thank you " + values[1] + ". Your feedback is received with reference number "
                    + feedback.get("REF").getAsString() + ".");
            return Response.json(reply);
        });

        // for the tests: the feedback received
        server.on("GET", "/_stub/feedback", request -> Response.json(store.array("feedback")));

        // T_CODE GET_SUPPLYPOSITION, T_CODE_VALUE "|<id>|<device>|<scno>|": [{SCNO, NAME, SEC, SS, FEEDER, AE, ADE, AE_NAME, ADE_NAME}]
        server.on("POST", "/supplyPosition", request -> {
            JsonObject consumer = Billing.consumer(store, request.values()[2]);
            if (consumer == null) {
                return Response.json(CoreApi.status("FALSE", "Invalid Service Number"));
            }
            JsonObject section = store.find("supplysections", "SECTION", consumer.get("SECTION").getAsString());
            JsonObject reply = CoreApi.status("TRUE", "");
            if (section == null) {
                reply.addProperty("T_CODE_RESPONSE", "NODATA");
            } else {
                JsonObject position = new JsonObject();
                position.add("SCNO", consumer.get("SCNO"));
                position.add("NAME", consumer.get("NAME"));
                position.add("SEC", consumer.get("SECNAME"));
                for (String key : new String[] {"SS", "FEEDER", "AE", "ADE", "AE_NAME", "ADE_NAME"}) {
                    position.add(key, section.get(key));
                }
                JsonArray list = new JsonArray();
                list.add(position);
                reply.addProperty("T_CODE_RESPONSE", list.toString());
            }
            return Response.json(reply);
        });
    }
}

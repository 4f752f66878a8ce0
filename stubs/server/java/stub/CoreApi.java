/* Stand-in server (stubs/server): the calls that many screens share: the service number check
 * (under every host that names it), bill details, consumption, and OTPs sent by SMS. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class CoreApi implements StubServer.Api {
    private final SecureRandom random = new SecureRandom();
    /** the last OTP sent to each mobile number */
    private final Map<String, String> otps = new ConcurrentHashMap<>();

    static JsonObject status(String status, String flag1) {
        JsonObject reply = new JsonObject();
        reply.addProperty("STATUS", status);
        reply.addProperty("FLAG1", flag1);
        return reply;
    }

    @Override
    public void register(StubServer server) {
        Store store = server.store;

        // T_CODE_VALUE "<login id or mobile>|<scno>"
        server.on("POST", "/scNoCheckOld_New", request -> {
            String[] values = request.values();
            String scno = values[values.length - 1];
            String renumbered = Billing.renumbered(store, scno);
            JsonObject reply = new JsonObject();
            if (renumbered != null) {
                reply.addProperty("STATUS", "TRUE");
                reply.addProperty("ServiceNoChanged", "YES");
                reply.addProperty("MESSAGE", "This service number has been changed. Please use the new service number.");
                reply.addProperty("OLD_SCNO", scno);
                reply.addProperty("NEW_SCNO", renumbered);
            } else if (Billing.consumer(store, scno) != null) {
                reply.addProperty("STATUS", "TRUE");
                reply.addProperty("ServiceNoChanged", "NO");
                reply.addProperty("MESSAGE", "");
            } else {
                reply.addProperty("STATUS", "FALSE");
                reply.addProperty("MESSAGE", "Invalid Service Number " + scno);
            }
            return Response.json(reply);
        });

        // T_CODE GET_BILL, T_CODE_VALUE "|<id>|<device>|<scno>|<mobile>|..."
        StubServer.Handler bill = request -> {
            JsonObject consumer = Billing.consumer(store, request.values()[2]);
            JsonArray bills = new JsonArray();
            if (consumer == null) {
                JsonObject none = new JsonObject();
                none.addProperty("SCNO", "NODATA");
                bills.add(none);
            } else {
                bills.add(Billing.latestBill(store, consumer));
            }
            JsonObject reply = status("TRUE", "");
            reply.addProperty("T_CODE_RESPONSE", bills.toString());
            return Response.json(reply);
        };
        server.on("POST", "/billdetails/info", bill);
        server.on("POST", "/billdetails/infoQp", bill);

        // T_CODE GET_CONSUMPTION, T_CODE_VALUE "<id>|<device>|<scno>": the bills of the months held
        server.on("POST", "/mobileservice/consumption", request -> {
            JsonObject consumer = Billing.consumer(store, request.values()[2]);
            JsonObject reply = status("TRUE", "");
            if (consumer == null) {
                reply.addProperty("T_CODE_RESPONSE", "NODATA");
            } else {
                JsonArray months = new JsonArray();
                for (int i = 1; i < Billing.readings(consumer).size(); i++) {
                    months.add(Billing.monthBill(store, consumer, i));
                }
                reply.addProperty("T_CODE_RESPONSE", months.toString());
            }
            return Response.json(reply);
        });

        // JSON {uscno, mobileno, uname, appcode, appname}: an OTP by SMS to the consumer's mobile
        server.on("POST", "/otp/sendotp/v1", request -> {
            JsonObject body = request.json();
            String mobile = body.get("mobileno").getAsString();
            JsonObject consumer = Billing.consumer(store, body.get("uscno").getAsString());
            JsonObject reply = new JsonObject();
            if (consumer == null) {
                reply.addProperty("STATUS", "FAIL");
                reply.addProperty("MSG", "Invalid Service Number");
            } else if (!consumer.get("MOBILE").getAsString().equals(mobile)) {
                reply.addProperty("STATUS", "FAIL");
                reply.addProperty("MSG", "Mobile number is not registered with this service number");
            } else {
                String otp = String.format("%04d", random.nextInt(10000));
                otps.put(mobile, otp);
                store.send("sms", mobile, "Your OTP for service " + consumer.get("SCNO").getAsString() + " is " + otp
                        + ". It is valid for 60 seconds.");
                reply.addProperty("STATUS", "SUCCESS");
                reply.addProperty("MSG", "OTP sent to your registered mobile number");
            }
            return Response.json(reply);
        });

        // JSON {mobileno, otpNumber, appname}: plain text "valid" for the last OTP sent
        server.on("POST", "/otp/otpvalidation/v1", request -> {
            JsonObject body = request.json();
            String mobile = body.get("mobileno").getAsString();
            String otp = otps.get(mobile);
            if (otp != null && otp.equals(body.get("otpNumber").getAsString())) {
                otps.remove(mobile);
                return Response.text("valid");
            }
            return Response.text("Invalid OTP");
        });
    }
}

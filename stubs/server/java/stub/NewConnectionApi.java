/* Stand-in server (stubs/server): new connections and online service requests. Master data
 * (data/nc_master.json: categories, purposes, locations, social groups, departments, charge rates;
 * data/nc_circles.json: circles, mandals, sections; data/nc_srtypes.json: service request types),
 * the applications and service requests (data/nc_applications.json, and what the app registers),
 * their payments (data/nc_payments.json), and the charges, demands and gateway requests computed
 * from them. The Aadhaar number is checked with the Verhoeff check digit. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class NewConnectionApi implements StubServer.Api {
    private static final String SRC = "/ServiceConnection/service/getSrcDetails1/";
    private static final String SR = "/ServiceConnection/service/getSRDetails/";
    private static final String DEMAND = "/MobileNcPayments/rest/getDemand/";
    private static final String MERCHANT = "PDCLNC";
    private static final byte[] CHECKSUM_KEY = "stand-in gateway key".getBytes(StandardCharsets.UTF_8);

    // ---- the Verhoeff check digit, from its definition ----

    /** the multiplication table of the dihedral group D5: 0-4 are the rotations, 5-9 the reflections */
    static final int[][] D5 = new int[10][10];
    /** the permutation (0 1 5 8 9 4 2 7)(3 6) applied 0..7 times */
    static final int[][] PERMUTATION = new int[8][10];
    /** the inverse of each element of D5 */
    static final int[] INVERSE = new int[10];

    static {
        for (int j = 0; j < 10; j++) {
            for (int k = 0; k < 10; k++) {
                D5[j][k] = j < 5 && k < 5 ? (j + k) % 5
                        : j < 5 ? 5 + (k - 5 + j) % 5
                        : k < 5 ? 5 + Math.floorMod(j - 5 - k, 5)
                        : Math.floorMod(j - k, 5);
                if (D5[j][k] == 0) {
                    INVERSE[j] = k;
                }
            }
        }
        int[] once = {1, 5, 7, 6, 2, 8, 3, 0, 9, 4};
        for (int digit = 0; digit < 10; digit++) {
            PERMUTATION[0][digit] = digit;
            for (int i = 1; i < 8; i++) {
                PERMUTATION[i][digit] = once[PERMUTATION[i - 1][digit]];
            }
        }
    }

    /** the Verhoeff check digit of a string of digits */
    static int checkDigit(String digits) {
        int c = 0;
        for (int i = 0; i < digits.length(); i++) {
            c = D5[c][PERMUTATION[(i + 1) % 8][digits.charAt(digits.length() - 1 - i) - '0']];
        }
        return INVERSE[c];
    }

    /** an Aadhaar number: 12 digits, the first not 0 or 1, the last the Verhoeff check digit of the others */
    static boolean aadhaar(String number) {
        return number.matches("[2-9]\\d{11}") && checkDigit(number.substring(0, 11)) == number.charAt(11) - '0';
    }

    // ---- helpers ----

    static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString().trim() : "";
    }

    static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement element : rows) {
            if (str(element.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** the rows with only the keys named */
    static JsonArray pick(JsonArray rows, String... keys) {
        JsonArray list = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = new JsonObject();
            for (String key : keys) {
                row.addProperty(key, str(element.getAsJsonObject(), key));
            }
            list.add(row);
        }
        return list;
    }

    static JsonObject reply(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.add(key, value);
        return reply;
    }

    /** the circles, or the mandals of a circle (mandal "0"), or the sections of a mandal */
    static JsonObject level(Store store, String circleId, String mandalId) {
        JsonObject circle = find(store.array("nc_circles"), "circleId", circleId);
        JsonArray mandals = circle == null ? new JsonArray() : circle.getAsJsonArray("mandals");
        if (mandalId.equals("0")) {
            return reply("MANDAL", pick(mandals, "mandalId", "mandalName"));
        }
        JsonObject mandal = find(mandals, "mandalId", mandalId);
        return reply("SECTION", pick(mandal == null ? new JsonArray() : mandal.getAsJsonArray("sections"), "secId", "secName"));
    }

    static JsonObject section(Store store, String secId) {
        for (JsonElement circle : store.array("nc_circles")) {
            for (JsonElement mandal : circle.getAsJsonObject().getAsJsonArray("mandals")) {
                JsonObject section = find(mandal.getAsJsonObject().getAsJsonArray("sections"), "secId", secId);
                if (section != null) {
                    return section;
                }
            }
        }
        return null;
    }

    static JsonObject category(Store store, String code) {
        return find(store.object("nc_master").getAsJsonArray("categories"), "code", code);
    }

    static JsonObject application(Store store, String regNo) {
        return find(store.array("nc_applications"), "REGNO", regNo);
    }

    static List<JsonObject> payments(Store store, String regNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : store.array("nc_payments")) {
            if (str(element.getAsJsonObject(), "REGNO").equals(regNo)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** the charges of an application (rupees) and their TOTAL */
    static JsonObject charges(Store store, JsonObject app) {
        JsonObject master = store.object("nc_master");
        long appFee, dev, sec, addlSec = 0, supervision, sl = 0, other = 0, advCc = 0;
        if (str(app, "KIND").equals("LT")) {
            JsonObject category = category(store, str(app, "CATEGORY"));
            JsonObject phase = master.getAsJsonObject("phases").getAsJsonObject(str(app, "PHASE"));
            long load = number(str(app, "CONTR_LOAD"));
            appFee = category.get("appFee").getAsLong();
            dev = category.get("devPerUnit").getAsLong() * load;
            sec = category.get("secPerUnit").getAsLong() * load;
            addlSec = category.get("addlSecPerUnit").getAsLong() * load;
            advCc = category.get("advCcPerUnit").getAsLong() * load;
            supervision = phase.get("supervision").getAsLong();
            sl = phase.get("sl").getAsLong();
            other = phase.get("meter").getAsLong();
        } else {
            JsonObject type = find(store.array("nc_srtypes"), "COMPLAINT_CODE", str(app, "CODE"));
            long kw = number(str(app, "LOAD_KW"));
            appFee = type.get("appFee").getAsLong();
            dev = type.get("devPerKw").getAsLong() * kw;
            sec = type.get("secPerKw").getAsLong() * kw;
            supervision = type.get("supervision").getAsLong();
        }
        long gst = Math.round(master.get("gstRate").getAsDouble() * (supervision + sl + other));
        JsonObject c = new JsonObject();
        c.addProperty("App_fee", appFee);
        c.addProperty("Dev_chgs", dev);
        c.addProperty("Sec_dpt", sec);
        c.addProperty("Addl_Sec_dpt", addlSec);
        c.addProperty("Supvsn_chgs", supervision);
        c.addProperty("SL_chgs", sl);
        c.addProperty("Other_chgs", other);
        c.addProperty("Adv_CC_chgs", advCc);
        c.addProperty("CGST", gst);
        c.addProperty("SGST", gst);
        c.addProperty("TOTAL", appFee + dev + sec + addlSec + supervision + sl + other + advCc + 2 * gst);
        return c;
    }

    static long balance(Store store, JsonObject app) {
        long paid = 0;
        for (JsonObject payment : payments(store, str(app, "REGNO"))) {
            paid += payment.get("AMOUNT").getAsLong();
        }
        return Math.max(0, charges(store, app).get("TOTAL").getAsLong() - paid);
    }

    /** the id of the application's next payment */
    static String tranId(Store store, JsonObject app) {
        String regNo = str(app, "REGNO");
        return String.format(Locale.ENGLISH, "NC%s%02d", regNo.substring(4), payments(store, regNo).size() + 1);
    }

    static String categoryName(Store store, JsonObject app) {
        JsonObject category = str(app, "KIND").equals("LT") ? category(store, str(app, "CATEGORY")) : null;
        return category == null ? str(app, "CATEGORY") : str(category, "categoryName");
    }

    static String requestType(JsonObject app) {
        return str(app, "KIND").equals("LT") ? "NEW LT CONNECTION" : str(app, "REQUESTTYPE");
    }

    static String serviceNo(JsonObject app) {
        String scno = str(app, "SCNO").isEmpty() ? str(app, "USCNO") : str(app, "SCNO");
        return scno.isEmpty() || scno.equals("0") ? "NA" : scno;
    }

    /** the next registration number: year, section and a running number, 20 digits */
    static String nextRegNo(Store store, String section) {
        long last = 0;
        for (JsonElement element : store.array("nc_applications")) {
            String regNo = str(element.getAsJsonObject(), "REGNO");
            last = Math.max(last, number(regNo.substring(regNo.length() - 11)));
        }
        return String.format(Locale.ENGLISH, "%d%s%011d", LocalDate.now().getYear(), section, last + 1);
    }

    static String checksum(String message) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(CHECKSUM_KEY, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** a gateway additional-info field: spaces as SPE, empty as NA */
    static String info(String value) {
        return value.isEmpty() ? "NA" : value.replace(" ", "SPE");
    }

    static JsonObject refused(String statusKey, String messageKey, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty(statusKey, "false");
        reply.addProperty(messageKey, message);
        return reply;
    }

    @Override
    public void register(StubServer server) {
        Store store = server.store;

        // ---- master data of the LT application form ----
        server.on("GET", SRC + "category/[^/]+", request -> {
            JsonArray categories = new JsonArray();
            for (JsonElement element : store.object("nc_master").getAsJsonArray("categories")) {
                if (str(element.getAsJsonObject(), "type").equalsIgnoreCase(request.last())) {
                    categories.add(element);
                }
            }
            return Response.json(reply("CATEGORY", pick(categories, "categoryId", "categoryName")));
        });
        // purpose/<categoryId>, or purpose/ for every purpose
        server.on("GET", SRC + "purpose/[^/]*", request -> {
            String categoryId = request.path.endsWith("/") ? "" : request.last();
            JsonArray purposes = new JsonArray();
            for (JsonElement element : store.object("nc_master").getAsJsonArray("purposes")) {
                if (categoryId.isEmpty() || str(element.getAsJsonObject(), "categoryId").equals(categoryId)) {
                    purposes.add(element);
                }
            }
            return Response.json(reply("PURPOSE", pick(purposes, "purposeId", "purposeName")));
        });
        server.on("GET", SRC + "location", request -> Response.json(
                reply("LOCATION", pick(store.object("nc_master").getAsJsonArray("locations"), "locationId", "locationName"))));
        server.on("GET", SRC + "socialgroup", request -> Response.json(reply("SOCIALGROUP",
                pick(store.object("nc_master").getAsJsonArray("socialgroups"), "socialgroupId", "socialgroupName"))));
        StubServer.Handler circles = request -> Response.json(reply("CIRCLE", pick(store.array("nc_circles"), "circleId", "circleName")));
        StubServer.Handler levels = request -> {
            String[] parts = request.path.split("/");
            return Response.json(level(store, parts[parts.length - 2], parts[parts.length - 1]));
        };
        server.on("GET", SRC + "masterdata", circles);
        server.on("GET", SRC + "masterdata/[^/]+/[^/]+", levels);
        server.on("GET", SR + "getcircle", circles);
        server.on("GET", SR + "getmandal/[^/]+/[^/]+", levels);

        // departments: types, then names of a type {"gmtypecode"}, then sub-departments {"gmdeptcode"}
        server.on("GET", "/ssequipment/hodsdepttypedata", request -> {
            JsonObject reply = reply("DEPT TYPE", pick(store.object("nc_master").getAsJsonArray("departments"), "depttype", "gmtypecode"));
            reply.addProperty("STATUS", "SUCCESS");
            return Response.json(reply);
        });
        server.on("POST", "/ssequipment/hodsdeptnamedata", request -> {
            JsonObject type = find(store.object("nc_master").getAsJsonArray("departments"), "gmtypecode",
                    str(request.json(), "gmtypecode"));
            if (type == null) {
                return Response.json(refused("STATUS", "MESSAGE", "Unknown department type"));
            }
            JsonObject reply = reply("DEPT NAME", pick(type.getAsJsonArray("names"), "deptname", "gmdeptcode"));
            reply.addProperty("STATUS", "SUCCESS");
            return Response.json(reply);
        });
        server.on("POST", "/ssequipment/hodssubdeptnamedata", request -> {
            String code = str(request.json(), "gmdeptcode");
            for (JsonElement type : store.object("nc_master").getAsJsonArray("departments")) {
                JsonObject name = find(type.getAsJsonObject().getAsJsonArray("names"), "gmdeptcode", code);
                if (name != null) {
                    JsonObject reply = reply("SUB DEPT NAME", pick(name.getAsJsonArray("subs"), "subdeptname", "gmsubdeptcode"));
                    reply.addProperty("STATUS", "SUCCESS");
                    return Response.json(reply);
                }
            }
            return Response.json(refused("STATUS", "MESSAGE", "Unknown department"));
        });

        // {"aadhaar": "<12 digits>"}
        server.on("POST", "/rest/verhoeffalgorithm", request -> {
            String number = str(request.json(), "aadhaar");
            JsonObject reply = new JsonObject();
            reply.addProperty("valid", String.valueOf(aadhaar(number)));
            if (!aadhaar(number)) {
                reply.addProperty("message", number.matches("\\d{12}") ? "Invalid Aadhaar Number" : "Aadhaar Number must have 12 digits");
            }
            return Response.json(reply);
        });

        // the LT application (JSON): stored with a new registration number; the reply carries its charges
        server.on("POST", SRC + "NewLTConn", request -> {
            JsonObject body = request.json();
            JsonObject category = category(store, str(body, "CATEGORY"));
            JsonObject purpose = find(store.object("nc_master").getAsJsonArray("purposes"), "purposeId", str(body, "PURPOSE"));
            String refusal = section(store, str(body, "SECTION")) == null ? "Please select a valid section"
                    : category == null ? "Invalid category " + str(body, "CATEGORY")
                    : purpose == null || !str(purpose, "categoryId").equals(str(category, "categoryId"))
                            ? "The purpose of supply does not belong to the category"
                    : !str(body, "MOBILE").matches("[6-9]\\d{9}") ? "Invalid mobile number"
                    : !aadhaar(str(body, "AADHAR")) ? "Invalid Aadhaar Number"
                    : str(body, "ADDRESS").replace(",", "").isBlank() ? "The connection address is required"
                    : number(str(body, "CONTR_LOAD")) <= 0 ? "Invalid contracted load"
                    : !store.object("nc_master").getAsJsonObject("phases").has(str(body, "PHASE")) ? "Invalid phase"
                    : find(store.object("nc_master").getAsJsonArray("departments"), "gmtypecode", str(body, "DEPT_TYPE")) == null
                            ? "Invalid department type"
                    : str(body, "PHOTO").isEmpty() || str(body, "IDPROOF").isEmpty() ? "The photo and the ID proof are required"
                    : null;
            if (refusal != null) {
                return Response.json(refused("Status", "Message", refusal));
            }
            JsonObject app = new JsonObject();
            for (String key : new String[] {"SECTION", "CUSTNAME", "FATHERNAME", "DOORNO", "STREET", "TOWN", "LANDMARK", "PINCODE",
                    "ADDRESS", "MOBILE", "EMAIL", "NSCNO", "DOCUMENTS", "CASTE", "CATEGORY", "LOCALETYPE", "PURPOSE", "CONN_LOAD",
                    "CONTR_LOAD", "PHASE", "SERVICE_TYPE", "DEPT_TYPE", "DEPTNAME", "SUBDEPTNAME", "AADHAR", "TINNUMBER", "RENTAL",
                    "CONSUMER_STATUS"}) {
                app.addProperty(key, str(body, key));
            }
            app.addProperty("KIND", "LT");
            app.addProperty("REGDATE", LocalDate.now().format(Billing.DATE));
            synchronized (store) {
                app.addProperty("REGNO", nextRegNo(store, str(body, "SECTION")));
                store.array("nc_applications").add(app);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Status", "true");
            reply.addProperty("Message", "Your application is registered. Registration No. " + str(app, "REGNO"));
            reply.addProperty("Reg_No", str(app, "REGNO"));
            reply.addProperty("Cust_Name", str(app, "CUSTNAME"));
            reply.addProperty("Mobile", str(app, "MOBILE"));
            reply.addProperty("Category", str(category, "categoryName"));
            reply.addProperty("Contr_Load", str(app, "CONTR_LOAD") + " " + str(category, "unit"));
            JsonObject charges = charges(store, app);
            for (String key : charges.keySet()) {
                reply.addProperty(key, charges.get(key).getAsString());
            }
            return Response.json(reply);
        });

        // the demand of an application or service request: its charges and the balance to pay
        server.on("GET", DEMAND + "NcDemand/[^/]+", request -> {
            JsonObject app = application(store, request.last());
            JsonObject element = new JsonObject();
            if (app == null) {
                element.addProperty("STATUS", "FAIL");
                element.addProperty("STATUSMSG", "Invalid Registration Number");
            } else {
                JsonObject c = charges(store, app);
                element.addProperty("CATEGORY", categoryName(store, app));
                element.addProperty("CONSNAME", str(app, "CUSTNAME"));
                element.addProperty("REGDATE", str(app, "REGDATE"));
                element.addProperty("REQUESTtype", requestType(app));
                element.addProperty("TRANID", tranId(store, app));
                element.addProperty("GRANDTOT", balance(store, app));
                element.addProperty("APPFEES", str(c, "App_fee"));
                element.addProperty("DEVCHGS", str(c, "Dev_chgs"));
                element.addProperty("SDCHGS", String.valueOf(c.get("Sec_dpt").getAsLong() + c.get("Addl_Sec_dpt").getAsLong()));
                element.addProperty("SVCHGS", str(c, "Supvsn_chgs"));
                element.addProperty("SLCHGS", str(c, "SL_chgs"));
                element.addProperty("ADVCHGS", str(c, "Adv_CC_chgs"));
                element.addProperty("OTHERCHGS", str(c, "Other_chgs"));
                element.addProperty("CGST", str(c, "CGST"));
                element.addProperty("SGST", str(c, "SGST"));
                element.addProperty("PHONENO", str(app, "MOBILE"));
                element.addProperty("EMAIL", str(app, "EMAIL").isEmpty() ? "-" : str(app, "EMAIL"));
            }
            JsonArray response = new JsonArray();
            response.add(element);
            return Response.json(reply("RESPONSE", response));
        });

        // the gateway request of the payment <TRANID>: the balance due, the payer and the application
        server.on("GET", DEMAND + "TranDetails/[^/]+", request -> {
            JsonArray response = new JsonArray();
            for (JsonElement element : store.array("nc_applications")) {
                JsonObject app = element.getAsJsonObject();
                long due = balance(store, app);
                if (tranId(store, app).equals(request.last()) && due > 0) {
                    String message = String.join("|", MERCHANT, str(app, "REGNO"), str(app, "MOBILE"),
                            String.format(Locale.ENGLISH, "%d.00", due), "NA", "NA", "NA", "INR", "NA", "R", MERCHANT.toLowerCase(Locale.ENGLISH),
                            "NA", "NA", "F", info(str(app, "CUSTNAME")), info(categoryName(store, app)), info(str(app, "MOBILE")),
                            info(str(app, "EMAIL")), info(requestType(app)), serviceNo(app), request.last(), "NA");
                    JsonObject details = new JsonObject();
                    details.addProperty("TXNREQINFO", message);
                    details.addProperty("CHECKSUM", checksum(message));
                    details.addProperty("CSCTRANID", request.last());
                    response.add(details);
                }
            }
            return Response.json(reply("RESPONSE", response));
        });

        // the payments made for an application
        server.on("GET", DEMAND + "TranHistory/[^/]+", request -> {
            JsonArray response = new JsonArray();
            JsonObject app = application(store, request.last());
            for (JsonObject payment : payments(store, request.last())) {
                JsonObject row = new JsonObject();
                row.addProperty("CSREGNO", str(payment, "REGNO"));
                row.addProperty("SERVICENO", app == null ? "NA" : serviceNo(app));
                row.addProperty("CSPRNO", str(payment, "PRNO"));
                row.addProperty("CSPRDT", str(payment, "DATE"));
                row.addProperty("CSTOTAMT", str(payment, "AMOUNT"));
                response.add(row);
            }
            return Response.json(reply("RESPONSE", response));
        });

        // T_CODE NSC_REG, T_CODE_VALUE "|<login id>|<device>|<registration number>|NA|"
        server.on("POST", "/mobileservice/serviceRequestStatus", request -> {
            String[] values = request.values();
            JsonObject app = values.length > 2 ? application(store, values[2].trim()) : null;
            JsonObject reply = CoreApi.status("TRUE", "");
            if (app == null) {
                reply.addProperty("T_CODE_RESPONSE", "NODATA");
                return Response.json(reply);
            }
            boolean lt = str(app, "KIND").equals("LT");
            JsonObject category = lt ? category(store, str(app, "CATEGORY")) : null;
            JsonObject purpose = lt ? find(store.object("nc_master").getAsJsonArray("purposes"), "purposeId", str(app, "PURPOSE")) : null;
            JsonObject row = new JsonObject();
            row.addProperty("REGISTRATION_NUMBER", str(app, "REGNO"));
            row.addProperty("CUSTOMER_NAME", str(app, "CUSTNAME"));
            row.addProperty("REGISTERED_ON", str(app, "REGDATE"));
            row.addProperty("PURPOSE", purpose == null ? requestType(app) : str(purpose, "purposeName"));
            row.addProperty("CONTRACTLOAD", lt ? str(app, "CONTR_LOAD") + " " + str(category, "unit") : str(app, "LOAD_KW") + " KW");
            row.addProperty("CATEGORY", categoryName(store, app));
            row.addProperty("STATUS", !str(app, "SCNO").isEmpty() ? "Service Released, SC No " + str(app, "SCNO")
                    : balance(store, app) == 0 ? "Charges Paid, Inspection Pending" : "Registered, Charges Pending");
            JsonArray rows = new JsonArray();
            rows.add(row);
            reply.addProperty("T_CODE_RESPONSE", rows.toString());
            return Response.json(reply);
        });

        // ---- online service requests ----
        server.on("GET", SR + "getsrtype", request -> {
            JsonObject reply = reply("SRDETAILS", pick(store.array("nc_srtypes"), "COMPLAINT_CODE", "COMPLAINT_DESCRIPTION"));
            reply.addProperty("Status", "true");
            return Response.json(reply);
        });

        // {"USCNO", "CONFLAG": "LT"|"HT"|""}: the service's record, or with no CONFLAG the LT application's
        server.on("POST", SR + "SRUSCNOConnDetails", request -> {
            JsonObject body = request.json();
            String number = str(body, "USCNO");
            JsonObject details = new JsonObject();
            if (str(body, "CONFLAG").isEmpty()) {
                JsonObject app = application(store, number);
                if (app == null || !str(app, "KIND").equals("LT")) {
                    return Response.json(refused("Status", "MSG", "Invalid Registration Number " + number));
                }
                JsonObject c = charges(store, app);
                String[][] keys = {{"Consumer_name", "CUSTNAME"}, {"Father_name", "FATHERNAME"}, {"Door_no", "DOORNO"},
                        {"Street_name", "STREET"}, {"Land_mark", "STREET"}, {"Town_city", "TOWN"}, {"Pincode", "PINCODE"},
                        {"Mobile_no", "MOBILE"}, {"Contr_load", "CONTR_LOAD"}, {"Phase", "PHASE"}, {"Category", "CATEGORY"},
                        {"Seccd", "SECTION"}, {"svno", "REGNO"}};
                for (String[] key : keys) {
                    details.addProperty(key[0], str(app, key[1]));
                }
                details.addProperty("loadtype", str(category(store, str(app, "CATEGORY")), "unit"));
                details.addProperty("Sctype", "LT");
                details.addProperty("App_fee", str(c, "App_fee"));
                details.addProperty("Dev_cgs", str(c, "Dev_chgs"));
                details.addProperty("Sec_cgs", str(c, "Sec_dpt"));
                details.addProperty("Execution_Type", str(app, "EXECUTION").isEmpty() ? "Department" : str(app, "EXECUTION"));
            } else {
                JsonObject consumer = Billing.consumer(store, number);
                if (consumer == null) {
                    return Response.json(refused("Status", "MSG", "Service number " + number + " not found"));
                }
                if (!str(consumer, "STYPE").equalsIgnoreCase(str(body, "CONFLAG"))) {
                    return Response.json(refused("Status", "MSG", "Service number " + number + " is not an " + str(body, "CONFLAG") + " service"));
                }
                JsonObject connection = find(store.array("nc_connections"), "SCNO", number);
                connection = connection == null ? new JsonObject() : connection;
                String[] address = str(consumer, "ADDRESS").split(",\\s*");
                details.addProperty("Consumer_name", str(consumer, "NAME"));
                details.addProperty("Father_name", str(connection, "FATHER"));
                details.addProperty("Door_no", address[0]);
                details.addProperty("Street_name", address.length > 2 ? address[1] : "");
                details.addProperty("Land_mark", address.length > 2 ? address[1] : "");
                details.addProperty("Town_city", address[address.length - 1]);
                details.addProperty("Pincode", str(connection, "PINCODE"));
                details.addProperty("Mobile_no", str(consumer, "MOBILE"));
                details.addProperty("Contr_load", str(consumer, "LOAD"));
                details.addProperty("Phase", str(connection, "PHASE").isEmpty() ? "1" : str(connection, "PHASE"));
                details.addProperty("Category", str(connection, "CATEGORY").isEmpty() ? str(consumer, "CATEGORY") : str(connection, "CATEGORY"));
                details.addProperty("loadtype", "KW");
                details.addProperty("Sctype", str(consumer, "STYPE"));
                details.addProperty("Seccd", str(consumer, "SECTION"));
                details.addProperty("svno", number);
                details.addProperty("App_fee", "0");
                details.addProperty("Dev_cgs", "0");
                details.addProperty("Sec_cgs", "0");
                details.addProperty("Execution_Type", "Department");
            }
            JsonArray list = new JsonArray();
            list.add(details);
            JsonObject reply = reply("USCNODETAILS", list);
            reply.addProperty("Status", "true");
            return Response.json(reply);
        });

        // the service request (JSON): stored with a registration number; its charges follow from its type and load
        server.on("POST", SR + "SRInsertDetails", request -> {
            JsonObject body = request.json();
            JsonObject type = find(store.array("nc_srtypes"), "COMPLAINT_CODE", str(body, "COMPLAINT_CODE"));
            String uscno = str(body, "USCNO");
            String refusal = type == null ? "Invalid service request type"
                    : section(store, str(body, "Section")) == null ? "Please select the section of the request"
                    : !uscno.equals("0") && Billing.consumer(store, uscno) == null && application(store, uscno) == null
                            ? "Invalid service number " + uscno
                    : !str(body, "New_mob_no").matches("[6-9]\\d{9}") ? "Invalid mobile number"
                    : str(body, "IDPROOF").isEmpty() || str(body, "BILLCOPY").isEmpty() ? "The documents are required"
                    : null;
            if (refusal != null) {
                return Response.json(refused("Status", "MSG", refusal));
            }
            long kw = str(type, "COMPLAINT_CODE").equals("15") ? (number(str(body, "Contr_load")) + 999) / 1000
                    : Math.max(0, number(str(body, "Addl_Load")));
            JsonObject app = new JsonObject();
            app.addProperty("KIND", "SR");
            app.addProperty("CODE", str(type, "COMPLAINT_CODE"));
            app.addProperty("REQUESTTYPE", str(body, "SERVICEREQ_TYPE"));
            app.addProperty("REGDATE", LocalDate.now().format(Billing.DATE));
            String[][] keys = {{"SECTION", "Section"}, {"USCNO", "USCNO"}, {"CUSTNAME", "Consumer_name"}, {"FATHERNAME", "Father_name"},
                    {"DOORNO", "Door_no"}, {"STREET", "Street_name"}, {"TOWN", "Town_city"}, {"PINCODE", "Pincode"},
                    {"MOBILE", "New_mob_no"}, {"EMAIL", "Email"}, {"ESTIMATE", "Eststatus"}, {"EXECUTION", "ExecutionType"},
                    {"REMARKS", "Remarks"}, {"DOCUMENTS", "Documents"}};
            for (String[] key : keys) {
                app.addProperty(key[0], str(body, key[1]));
            }
            app.addProperty("CATEGORY", str(body, "Present_category").isEmpty() ? str(body, "cat_type") : str(body, "Present_category"));
            app.addProperty("LOAD_KW", String.valueOf(kw));
            synchronized (store) {
                app.addProperty("REGNO", nextRegNo(store, str(body, "Section")));
                store.array("nc_applications").add(app);
            }
            JsonObject c = charges(store, app);
            JsonObject details = new JsonObject();
            details.addProperty("regno", str(app, "REGNO"));
            details.addProperty("USCNO", uscno);
            details.addProperty("CONSNAME", str(app, "CUSTNAME"));
            details.addProperty("REQUESTtype", str(app, "REQUESTTYPE"));
            details.addProperty("PHONENO", str(app, "MOBILE"));
            details.addProperty("APPFEES", str(c, "App_fee"));
            details.addProperty("DEVCHGS", str(c, "Dev_chgs"));
            details.addProperty("SDCHGS", str(c, "Sec_dpt"));
            details.addProperty("ADVCHGS", "0");
            details.addProperty("OTHERCHGS", "0");
            details.addProperty("GRANDTOT", str(c, "TOTAL"));
            JsonArray list = new JsonArray();
            list.add(details);
            JsonObject reply = reply("REG_DETAILS", list);
            reply.addProperty("Status", "true");
            reply.addProperty("MSG", "Your service request is registered. Registration No. " + str(app, "REGNO"));
            return Response.json(reply);
        });
    }
}

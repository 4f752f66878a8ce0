/* Stand-in server (stubs/server): bill payment, gateways, receipts and payment history.
 * Data: data/gateways.json (gateways offered, their charges, the merchant) and data/receipts.json
 * (the receipts held per service). A payment the gateway reports paid (AuthStatus 0300) through
 * its return URL becomes a receipt and a payment on the consumer, which lowers its bill. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

class BillsApi implements StubServer.Api {
    /** paths (e.g. "terms/pgs") that a test has set to fail once with a server error */
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private void on(StubServer server, String method, String path, StubServer.Handler handler) {
        server.on(method, path, request -> failing.remove(path.substring(1))
                ? Response.text(500, "server error") : handler.handle(request));
    }

    /** "NA" for a field the gateway message must not leave empty */
    private static String na(String value) {
        return value == null || value.trim().isEmpty() || value.trim().equals("null") ? "NA" : value.trim();
    }

    /** a name as the gateway carries it: spaces written as "SPE" */
    private static String spe(String value) {
        return na(value).replace(" ", "SPE");
    }

    private static double amount(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String url(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    @Override
    public void register(StubServer server) {
        Store store = server.store;

        // a test's switch: the next request to ?path=<path> answers 500
        server.on("POST", "/_stub/bills/fail", request -> {
            failing.add(request.query.get("path"));
            return Response.text("failing " + request.query.get("path"));
        });

        // the gateways offered, as plain text
        on(server, "GET", "/terms/pgs", request -> {
            JsonArray pgs = store.object("gateways").getAsJsonArray("PGS");
            StringBuilder text = new StringBuilder();
            for (JsonElement pg : pgs) {
                text.append(text.length() == 0 ? "" : ",").append(pg.getAsString());
            }
            return Response.text(text.toString());
        });

        // T_CODE_VALUE <gateway name>, AMOUNT (optional): the gateway's charges, as plain text
        on(server, "POST", "/terms", request -> {
            String gateway = request.field("T_CODE_VALUE");
            double amount = amount(request.field("AMOUNT"));
            JsonObject charges = store.object("gateways").getAsJsonObject("CHARGES");
            if (!charges.has(gateway)) {
                return Response.text("No transaction charges are listed for " + gateway);
            }
            StringBuilder text = new StringBuilder(gateway + " charges on Rs." + Billing.money(amount) + ":");
            for (JsonElement element : charges.getAsJsonArray(gateway)) {
                JsonObject mode = element.getAsJsonObject();
                double fixed = mode.get("FIXED").getAsDouble();
                double percent = mode.get("PERCENT").getAsDouble();
                text.append("\n").append(mode.get("MODE").getAsString()).append(": Rs.").append(Billing.money(fixed))
                        .append(" + ").append(Billing.money(percent)).append("% = Rs.")
                        .append(Billing.money(fixed + amount * percent / 100));
            }
            return Response.text(text.toString());
        });

        // T_CODE_VALUE "MobilePay|scno|mobile|email|device|demand|arrears|rc|acd|amount|circle|name|ero|stype|billdate|token":
        // MSG, the gateway's request message. Its fields:
        // merchant|scno|mobile|amount|NA|NA|NA|INR|NA|R|security id|NA|NA|F|bill date|name|mobile|email|rc|acd|ero|return URL|checksum
        on(server, "POST", "/payService", request -> {
            String[] f = request.field("T_CODE_VALUE").split("\\|", -1);
            JsonObject consumer = f.length < 16 ? null : Billing.consumer(store, f[1]);
            if (consumer == null) {
                return Response.json(CoreApi.status("FALSE", "Invalid payment request"));
            }
            String billDate = f[14];
            String merchant = store.object("gateways").get("MERCHANT").getAsString();
            String returnUrl = "https://" + request.host + request.path.replace("payService", "payReturn");
            String message = String.join("|", merchant, consumer.get("SCNO").getAsString(), na(f[2]),
                    Billing.money(amount(f[9])), "NA", "NA", "NA", "INR", "NA", "R", merchant.toLowerCase(Locale.ENGLISH),
                    "NA", "NA", "F", na(billDate), spe(consumer.get("NAME").getAsString()), na(f[2]), na(f[3]),
                    Billing.money(amount(f[7])), Billing.money(amount(f[8])), spe(f[12]), returnUrl);
            CRC32 crc = new CRC32();
            crc.update((message + merchant).getBytes(StandardCharsets.UTF_8));
            JsonObject reply = CoreApi.status("TRUE", "");
            reply.addProperty("MSG", message + "|" + Long.toHexString(crc.getValue()).toUpperCase(Locale.ENGLISH));
            return Response.json(reply);
        });

        // the gateway's return URL: form field msg, its response message; 0300 records the payment
        on(server, "POST", "/payReturn", request -> {
            String[] r = request.field("msg").split("\\|", -1);
            JsonObject consumer = r.length < 26 ? null : Billing.consumer(store, r[1]);
            if (consumer == null || !r[14].equals("0300")) {
                return Response.text("not paid");
            }
            synchronized (store) {
                if (store.find("receipts", "R", r[2]) == null) {
                    double paid = amount(r[4]);
                    double rc = amount(r[20]);
                    double acd = amount(r[21]);
                    JsonObject payment = new JsonObject();
                    payment.addProperty("DATE", r[13]);
                    payment.addProperty("AMOUNT", paid);
                    if (!consumer.has("PAYMENTS")) {
                        consumer.add("PAYMENTS", new JsonArray());
                    }
                    consumer.getAsJsonArray("PAYMENTS").add(payment);
                    JsonObject receipt = new JsonObject();
                    receipt.addProperty("SCNO", consumer.get("SCNO").getAsString());
                    receipt.addProperty("R", r[2]);
                    receipt.addProperty("D", r[13].substring(0, 10));
                    receipt.addProperty("A", Billing.money(paid - rc - acd));
                    receipt.addProperty("RC", Billing.money(rc));
                    receipt.addProperty("ACD", Billing.money(acd));
                    receipt.addProperty("PTCOUNTER", "BILLDESK");
                    store.array("receipts").add(receipt);
                }
            }
            return Response.text("recorded");
        });

        // T_CODE GET_PAYMENTHISTORY, T_CODE_VALUE "|<id>|<device>|<scno>|": the service's receipts, newest first
        on(server, "POST", "/paymentHistory", request -> {
            String scno = request.values()[2];
            JsonArray receipts = new JsonArray();
            synchronized (store) {
                for (JsonElement element : store.array("receipts")) {
                    JsonObject receipt = element.getAsJsonObject().deepCopy();
                    if (receipt.remove("SCNO").getAsString().equals(scno)) {
                        receipts.asList().add(0, receipt);
                    }
                }
            }
            JsonObject reply = CoreApi.status("TRUE", "");
            reply.addProperty("T_CODE_RESPONSE", receipts.isEmpty() ? "NODATA" : receipts.toString());
            return Response.json(reply);
        });

        // T_CODE EMAIL_PROCESS, T_CODE_VALUE "|<email>|<scno>|<date>|<receipt>|<amount>|": the receipt by mail
        on(server, "POST", "/email", request -> {
            String[] v = request.values();
            store.send("mail", v[0], "Receipt " + v[3] + ": Rs." + v[4] + " paid for service " + v[1] + " on " + v[2] + ".");
            return Response.json(CoreApi.status("TRUE", "Mail sent to " + v[0]));
        });

        // T_CODE_VALUE "scno|arrears|demand|rc|acd|amount|mobile|stype|accountid|billdate|device|token":
        // the stand-in's own UPI payment page for that amount
        on(server, "POST", "/upiApp/fetch", request -> {
            String[] v = request.values();
            JsonObject consumer = Billing.consumer(store, v[0]);
            double amount = v.length > 5 ? amount(v[5]) : 0;
            JsonObject reply = new JsonObject();
            if (consumer == null || amount <= 0) {
                reply.addProperty("STATUS", "ERROR");
                reply.addProperty("MSG", consumer == null ? "Invalid Service Number" : "Invalid payment amount");
            } else {
                reply.addProperty("STATUS", "SUCCESS");
                reply.addProperty("REDIRECT", "https://" + request.host + request.path.replace("fetch", "pay") + "?scno="
                        + consumer.get("SCNO").getAsString() + "&amount=" + Billing.money(amount)
                        + "&order=UPI" + System.currentTimeMillis());
            }
            return Response.json(reply);
        });

        // the UPI payment page: a upi://pay link to the utility's account for the amount
        on(server, "GET", "/upiApp/pay", request -> {
            JsonObject consumer = Billing.consumer(store, String.valueOf(request.query.get("scno")));
            if (consumer == null) {
                return Response.html(page("UPI payment", "<p>Invalid Service Number</p>"));
            }
            JsonObject gateways = store.object("gateways");
            String amount = Billing.money(amount(String.valueOf(request.query.get("amount"))));
            String link = "upi://pay?pa=" + url(gateways.get("UPI_VPA").getAsString()) + "&pn="
                    + url(gateways.get("MERCHANT").getAsString()) + "&tr=" + url(String.valueOf(request.query.get("order")))
                    + "&am=" + amount + "&cu=INR&tn=" + url("Bill " + consumer.get("SCNO").getAsString());
            return Response.html(page("UPI payment", "<p>Service number: " + consumer.get("SCNO").getAsString()
                    + "</p><p>Name: " + consumer.get("NAME").getAsString() + "</p><p>Amount: Rs." + amount
                    + "</p><p><a href=\"" + link + "\">Pay with a UPI app</a></p>"));
        });

        // ?serviceno=<scno>&monthyear=<MMM-yyyy>: that month's bill as a page
        on(server, "GET", "/ConsumerDashboard/bill", request -> {
            String scno = String.valueOf(request.query.get("serviceno"));
            String month = String.valueOf(request.query.get("monthyear")).toUpperCase(Locale.ENGLISH);
            JsonObject consumer = Billing.consumer(store, scno);
            if (consumer == null) {
                return Response.html(page("Bill", "<p>Invalid Service Number " + scno + "</p>"));
            }
            JsonArray readings = Billing.readings(consumer);
            for (int i = 1; i < readings.size(); i++) {
                JsonObject bill = Billing.monthBill(store, consumer, i);
                if (bill.get("MONTH").getAsString().equals(month)) {
                    JsonObject from = readings.get(i - 1).getAsJsonObject();
                    JsonObject to = readings.get(i).getAsJsonObject();
                    LocalDate date = LocalDate.parse(to.get("DATE").getAsString(), Billing.DATE);
                    return Response.html(page("Bill of " + month, "<table>"
                            + "<tr><td>Service number</td><td>" + consumer.get("SCNO").getAsString() + "</td></tr>"
                            + "<tr><td>Name</td><td>" + consumer.get("NAME").getAsString() + "</td></tr>"
                            + "<tr><td>Category</td><td>" + consumer.get("CATEGORY").getAsString() + "</td></tr>"
                            + "<tr><td>Readings</td><td>" + from.get("DATE").getAsString() + " " + from.get("KWH").getAsString()
                            + " - " + to.get("DATE").getAsString() + " " + to.get("KWH").getAsString() + "</td></tr>"
                            + "<tr><td>Units</td><td>" + bill.get("UNITS").getAsString() + "</td></tr>"
                            + "<tr><td>Bill amount</td><td>Rs." + bill.get("AMOUNT").getAsString() + "</td></tr>"
                            + "<tr><td>Due date</td><td>" + date.plusDays(15).format(Billing.DATE) + "</td></tr></table>"));
                }
            }
            return Response.html(page("Bill of " + month, "<p>No bill is held for " + scno + " for " + month + "</p>"));
        });
    }
}

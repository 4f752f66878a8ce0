/* Stand-in server (stubs/server): my usage, energy calculator and self billing. Bills come from
 * the consumer's meter readings and its category's tariff (Billing); the appliances of the
 * energy calculator from data/energycal.json, the meter makes from data/meters.json. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

class UsageApi implements StubServer.Api {

    /** the last reading held for the consumer: {DATE, KWH} */
    static JsonObject lastReading(JsonObject consumer, int back) {
        JsonArray readings = Billing.readings(consumer);
        return readings.get(readings.size() - 1 - back).getAsJsonObject();
    }

    /** the bill of units read after the last reading: ENERGY, FIXED, ED, CUSTOMER, TOTAL */
    static JsonObject bill(Store store, JsonObject consumer, double units) {
        JsonObject tariff = Billing.tariff(store, consumer.get("CATEGORY").getAsString());
        double load = consumer.get("LOAD").getAsDouble();
        JsonObject bill = new JsonObject();
        bill.addProperty("ENERGY", Billing.money(Billing.energyCharges(tariff, units)));
        bill.addProperty("FIXED", Billing.money(tariff.get("FIXED_PER_KW").getAsDouble() * load));
        bill.addProperty("ED", Billing.money(tariff.get("ED_PER_UNIT").getAsDouble() * units));
        // the tariffs the stand-in holds carry no customer charge
        bill.addProperty("CUSTOMER", Billing.money(0));
        bill.addProperty("TOTAL", Billing.money(Billing.demand(tariff, units, load)));
        return bill;
    }

    @Override
    public void register(StubServer server) {
        Store store = server.store;

        // T_CODE MYUSAGE, T_CODE_VALUE "<device>|<scno>": the service and its last reading
        server.on("POST", "/myUsage/details", request -> {
            JsonObject consumer = Billing.consumer(store, request.values()[1]);
            if (consumer == null) {
                return Response.json(CoreApi.status("FALSE", "Invalid Service Number"));
            }
            JsonObject last = lastReading(consumer, 0);
            JsonObject reply = CoreApi.status("TRUE", "");
            reply.addProperty("SCNO", consumer.get("SCNO").getAsString());
            reply.addProperty("NAME", consumer.get("NAME").getAsString());
            reply.addProperty("CAT", consumer.get("CATEGORY").getAsString());
            reply.addProperty("READING", last.get("KWH").getAsString());
            reply.addProperty("BILLDATE", last.get("DATE").getAsString());
            reply.addProperty("TYPE", consumer.get("STYPE").getAsString());
            return Response.json(reply);
        });

        // T_CODE MYUSAGE, T_CODE_VALUE "<scno>|<previous>|<present>|<bill date>|<type>": a tentative bill
        server.on("POST", "/myUsage/calculate", request -> {
            String[] values = request.values();
            JsonObject consumer = Billing.consumer(store, values[0]);
            if (consumer == null) {
                return Response.json(CoreApi.status("FALSE", "Invalid Service Number"));
            }
            double units = Double.parseDouble(values[2]) - lastReading(consumer, 0).get("KWH").getAsDouble();
            if (units < 0) {
                return Response.json(CoreApi.status("FALSE", "Present reading is less than the previous reading"));
            }
            JsonObject bill = bill(store, consumer, units);
            JsonObject reply = CoreApi.status("TRUE", "");
            reply.addProperty("CUSTCHARGES", bill.get("CUSTOMER").getAsString());
            reply.addProperty("FIXEDCHARGES", bill.get("FIXED").getAsString());
            reply.addProperty("TOTAL", bill.get("TOTAL").getAsString());
            reply.addProperty("EDCHGS", bill.get("ED").getAsString());
            reply.addProperty("ENGCHARGES", bill.get("ENERGY").getAsString());
            return Response.json(reply);
        });

        // T_CODE TARRIF, T_CODE_VALUE "<device>|<scno>": the slabs of the service's category
        server.on("POST", "/myUsage/tariffdetails", request -> {
            JsonObject consumer = Billing.consumer(store, request.values()[1]);
            if (consumer == null) {
                return Response.json(CoreApi.status("FALSE", "Invalid Service Number"));
            }
            String category = consumer.get("CATEGORY").getAsString();
            JsonObject tariff = Billing.tariff(store, category);
            JsonArray rates = new JsonArray();
            long below = 0;
            for (JsonElement element : tariff.getAsJsonArray("SLABS")) {
                JsonObject slab = element.getAsJsonObject();
                String range = slab.has("UPTO") ? (below == 0 ? 0 : below + 1) + "-" + slab.get("UPTO").getAsLong()
                        : below == 0 ? "All units" : "Above " + below;
                rates.add(range + ": " + Billing.money(slab.get("RATE").getAsDouble()));
                below = slab.has("UPTO") ? slab.get("UPTO").getAsLong() : below;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("SCNO", consumer.get("SCNO").getAsString());
            reply.addProperty("Category", category);
            reply.addProperty("Subcategory", tariff.get("NAME").getAsString());
            reply.addProperty("Desc", String.format(Locale.ENGLISH, "Telescopic slabs per unit; electricity duty %s per unit",
                    Billing.money(tariff.get("ED_PER_UNIT").getAsDouble())));
            reply.addProperty("FXCost", Billing.money(tariff.get("FIXED_PER_KW").getAsDouble()) + " per kW");
            reply.add("Rate", rates);
            return Response.json(reply);
        });

        // no parameters: the appliances and their watts, with the list's version
        server.on("GET", "/energyCal/", request -> Response.json(store.object("energycal")));

        // the readings of the last month billed and the meter
        server.on("GET", "/getlastmonthreadings/[^/]*", request -> {
            JsonObject consumer = Billing.consumer(store, request.last());
            JsonObject reply = new JsonObject();
            if (consumer == null) {
                reply.addProperty("status", "error");
                reply.addProperty("message", "Invalid Service Number");
                return Response.json(reply);
            }
            JsonObject meter = store.find("meters", "METERNO", consumer.get("METERNO").getAsString());
            reply.addProperty("status", "success");
            reply.addProperty("readingdate", lastReading(consumer, 0).get("DATE").getAsString());
            reply.addProperty("openingreadingkwh", lastReading(consumer, 1).get("KWH").getAsString());
            reply.addProperty("closingreadingkwh", lastReading(consumer, 0).get("KWH").getAsString());
            reply.addProperty("meterno", consumer.get("METERNO").getAsString());
            reply.addProperty("mtrMake", meter == null ? "" : meter.get("MAKE").getAsString());
            return Response.json(reply);
        });

        // JSON {scno, closingreading, rmd, file, scanstatus, IMEI}: the bill from the last reading to
        // the closing reading, with what is still due as arrears
        server.on("POST", "/getbillcalc", request -> {
            JsonObject body = request.json();
            JsonObject consumer = Billing.consumer(store, body.get("scno").getAsString());
            JsonObject reply = new JsonObject();
            if (consumer == null) {
                reply.addProperty("status", "error");
                reply.addProperty("message", "Invalid Service Number");
                return Response.json(reply);
            }
            double opening = lastReading(consumer, 0).get("KWH").getAsDouble();
            double closing = body.get("closingreading").getAsDouble();
            if (closing < opening) {
                reply.addProperty("status", "error");
                reply.addProperty("message", "Closing reading is less than the last reading " + (long) opening);
                return Response.json(reply);
            }
            JsonObject bill = bill(store, consumer, closing - opening);
            double arrears = Double.parseDouble(Billing.latestBill(store, consumer).get("CB_AMT").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("GRANDTOTAL", Billing.money(bill.get("TOTAL").getAsDouble() + arrears));
            data.addProperty("LTCBPRES", Billing.money(arrears));
            data.addProperty("units", String.valueOf((long) (closing - opening)));
            data.addProperty("SUBCAT", consumer.get("CATEGORY").getAsString());
            data.addProperty("LTNOMBTOTALAMT", bill.get("ENERGY").getAsString());
            data.addProperty("LTCUSTCOST", bill.get("CUSTOMER").getAsString());
            data.addProperty("LTEDCOST", bill.get("ED").getAsString());
            data.addProperty("LTECFXCOST", bill.get("FIXED").getAsString());
            // the stand-in holds no interest on duty, fuel adjustment, surcharge or other charges
            for (String none : new String[] {"IED", "FSA", "SURCHARGE", "OTHER", "LOSSORGAIN", "ADJ"}) {
                data.addProperty(none, Billing.money(0));
            }
            data.addProperty("OPNRDG", String.valueOf((long) opening));
            data.addProperty("CLSRDG", body.get("closingreading").getAsString());
            reply.addProperty("status", "success");
            reply.addProperty("data", data.toString());
            return Response.json(reply);
        });
    }
}

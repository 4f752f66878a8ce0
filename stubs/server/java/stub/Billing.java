/* Stand-in server (stubs/server): consumers and their bills, computed from data/consumers.json
 * (meter readings), data/tariffs.json (slabs) and the payments the stand-in has recorded. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class Billing {
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    public static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH);

    private Billing() {
    }

    public static JsonObject consumer(Store store, String scno) {
        return store.find("consumers", "SCNO", scno.trim());
    }

    /** the new number of a renumbered service, or null */
    public static String renumbered(Store store, String scno) {
        JsonObject row = store.find("renumbered", "OLD_SCNO", scno.trim());
        return row == null ? null : row.get("NEW_SCNO").getAsString();
    }

    public static String money(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    public static JsonObject tariff(Store store, String category) {
        return store.object("tariffs").getAsJsonObject(category);
    }

    /** energy charges of the units by the category's telescopic slabs */
    public static double energyCharges(JsonObject tariff, double units) {
        double charges = 0;
        double below = 0;
        for (JsonElement element : tariff.getAsJsonArray("SLABS")) {
            JsonObject slab = element.getAsJsonObject();
            double upto = slab.has("UPTO") ? slab.get("UPTO").getAsDouble() : Double.MAX_VALUE;
            if (units > below) {
                charges += (Math.min(units, upto) - below) * slab.get("RATE").getAsDouble();
            }
            below = upto;
        }
        return charges;
    }

    /** the demand of a month's units: energy, fixed charges on the load, electricity duty */
    public static double demand(JsonObject tariff, double units, double load) {
        return energyCharges(tariff, units) + tariff.get("FIXED_PER_KW").getAsDouble() * load
                + tariff.get("ED_PER_UNIT").getAsDouble() * units;
    }

    public static JsonArray readings(JsonObject consumer) {
        return consumer.getAsJsonArray("READINGS");
    }

    /** the bill of the month that ends with reading index i (i >= 1) */
    public static JsonObject monthBill(Store store, JsonObject consumer, int i) {
        JsonArray readings = readings(consumer);
        JsonObject from = readings.get(i - 1).getAsJsonObject();
        JsonObject to = readings.get(i).getAsJsonObject();
        double units = to.get("KWH").getAsDouble() - from.get("KWH").getAsDouble();
        JsonObject month = new JsonObject();
        LocalDate date = LocalDate.parse(to.get("DATE").getAsString(), DATE);
        month.addProperty("MONTH", date.format(MONTH).toUpperCase(Locale.ENGLISH));
        month.addProperty("UNITS", String.valueOf((long) units));
        month.addProperty("AMOUNT", money(demand(tariff(store, consumer.get("CATEGORY").getAsString()), units,
                consumer.get("LOAD").getAsDouble())));
        return month;
    }

    /** amounts paid for the service on or after the date */
    public static double paidSince(JsonObject consumer, LocalDate since) {
        double paid = 0;
        if (consumer.has("PAYMENTS")) {
            for (JsonElement element : consumer.getAsJsonArray("PAYMENTS")) {
                JsonObject payment = element.getAsJsonObject();
                if (!LocalDate.parse(payment.get("DATE").getAsString().substring(0, 10), DATE).isBefore(since)) {
                    paid += payment.get("AMOUNT").getAsDouble();
                }
            }
        }
        return paid;
    }

    /** the latest bill record of a service, with the keys the app reads */
    public static JsonObject latestBill(Store store, JsonObject consumer) {
        JsonArray readings = readings(consumer);
        int last = readings.size() - 1;
        JsonObject month = monthBill(store, consumer, last);
        LocalDate billDate = LocalDate.parse(readings.get(last).getAsJsonObject().get("DATE").getAsString(), DATE);
        double demand = Double.parseDouble(month.get("AMOUNT").getAsString());
        double arrears = consumer.get("ARREARS").getAsDouble();
        double rc = consumer.get("RC").getAsDouble();
        double acd = consumer.get("ACD").getAsDouble();
        double due = demand + arrears + rc + acd - paidSince(consumer, billDate);
        JsonObject bill = new JsonObject();
        bill.addProperty("SCNO", consumer.get("SCNO").getAsString());
        bill.addProperty("NAME", consumer.get("NAME").getAsString());
        bill.addProperty("SCCAT", consumer.get("CATEGORY").getAsString());
        bill.addProperty("BLDATE", billDate.format(DATE));
        bill.addProperty("CB_AMT", money(Math.max(due, 0)));
        bill.addProperty("DEMAND", money(demand));
        bill.addProperty("ARREARS", money(arrears));
        bill.addProperty("RC", money(rc));
        bill.addProperty("ACD", money(acd));
        bill.addProperty("BILL_DUE_DATE", billDate.plusDays(15).format(DATE));
        bill.addProperty("DISC_DATE", billDate.plusDays(30).format(DATE));
        bill.addProperty("CNAME", consumer.get("CIRCLE").getAsString());
        bill.addProperty("ERO", consumer.get("ERO").getAsString());
        bill.addProperty("STYPE", consumer.get("STYPE").getAsString());
        bill.addProperty("ACCOUNTID", consumer.get("ACCOUNTID").getAsString());
        bill.addProperty("UNITS", month.get("UNITS").getAsString());
        return bill;
    }
}

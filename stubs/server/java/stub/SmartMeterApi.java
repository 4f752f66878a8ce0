/* Stand-in server (stubs/server): smart and solar meter readings. The services with smart meters
 * are those of data/consumers.json with SMART "YES"; each meter's hourly readings are computed
 * from its seed in data/smartmeters.json (SEED, INSTALLED, SOLAR_KWP) and the consumer's mean
 * daily use between its monthly readings; the daily readings are the sums of the hours. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

class SmartMeterApi implements StubServer.Api {
    /** share of a day's use in each hour (a household's evening peak) */
    private static final double[] PROFILE = {0.6, 0.5, 0.45, 0.45, 0.5, 0.7, 1.0, 1.3, 1.2, 1.0, 0.9, 0.9,
        0.9, 0.9, 0.9, 1.0, 1.1, 1.4, 1.8, 2.0, 1.9, 1.6, 1.2, 0.8};
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("uuuu-MM-dd");
    private static final DateTimeFormatter MON = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("MMM").toFormatter(Locale.ENGLISH);

    /** the service's meter record, or null when the service has no smart meter */
    static JsonObject meter(Store store, JsonObject consumer) {
        if (consumer == null || !consumer.get("SMART").getAsString().equalsIgnoreCase("YES")) {
            return null;
        }
        return store.find("smartmeters", "SCNO", consumer.get("SCNO").getAsString());
    }

    /** the consumer's mean use per day between its first and last monthly readings */
    static double dailyMean(JsonObject consumer) {
        JsonArray readings = Billing.readings(consumer);
        JsonObject first = readings.get(0).getAsJsonObject();
        JsonObject last = readings.get(readings.size() - 1).getAsJsonObject();
        long days = ChronoUnit.DAYS.between(LocalDate.parse(first.get("DATE").getAsString(), Billing.DATE),
                LocalDate.parse(last.get("DATE").getAsString(), Billing.DATE));
        return (last.get("KWH").getAsDouble() - first.get("KWH").getAsDouble()) / days;
    }

    /** the hours of the day that the meter has recorded (none before its installation or ahead of now) */
    static int hoursHeld(JsonObject meter, LocalDate day) {
        LocalDateTime now = LocalDateTime.now();
        if (day.isBefore(LocalDate.parse(meter.get("INSTALLED").getAsString(), Billing.DATE)) || day.isAfter(now.toLocalDate())) {
            return 0;
        }
        return day.isEqual(now.toLocalDate()) ? now.getHour() : 24;
    }

    /** {kwh, kvah, kwhe, kvahe} of one hour: imported and exported energy from the meter's seed */
    static double[] hour(JsonObject meter, double mean, LocalDate day, int h) {
        long seed = meter.get("SEED").getAsLong();
        Random daily = new Random(Objects.hash(seed, day.toEpochDay()));
        double dayFactor = 0.8 + 0.4 * daily.nextDouble();
        double sun = 0.4 + 0.6 * daily.nextDouble();
        Random hourly = new Random(Objects.hash(seed, day.toEpochDay(), h));
        double weights = 0;
        for (double weight : PROFILE) {
            weights += weight;
        }
        double load = mean * PROFILE[h] / weights * dayFactor * (0.85 + 0.3 * hourly.nextDouble());
        double generated = meter.get("SOLAR_KWP").getAsDouble() * sun * Math.max(0, Math.sin(Math.PI * (h + 0.5 - 6) / 12));
        double powerFactor = 0.9 + 0.09 * hourly.nextDouble();
        double imported = Math.max(load - generated, 0);
        double exported = Math.max(generated - load, 0);
        return new double[] {imported, imported / powerFactor, exported, exported / powerFactor};
    }

    static String kwh(double value) {
        return String.format(Locale.ENGLISH, "%.3f", value);
    }

    @Override
    public void register(StubServer server) {
        Store store = server.store;

        // T_CODE USERID, T_CODE_VALUE <login id>: the user's services that have smart meters
        server.on("POST", "/sCNoListWithSmart", request -> {
            JsonObject user = store.find("users", "ID", request.field("T_CODE_VALUE"));
            if (user == null) {
                return Response.json(CoreApi.status("FALSE", "User ID " + request.field("T_CODE_VALUE") + " is not registered"));
            }
            JsonArray list = new JsonArray();
            for (JsonElement scno : user.getAsJsonArray("SCNOS")) {
                JsonObject consumer = Billing.consumer(store, scno.getAsString());
                if (meter(store, consumer) != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("SCNO", consumer.get("SCNO").getAsString());
                    row.addProperty("CNAME", consumer.get("NAME").getAsString());
                    row.addProperty("UID", consumer.get("AADHAAR").getAsString());
                    list.add(row);
                }
            }
            JsonObject response = new JsonObject();
            response.add("SMART_SCSLIST", list);
            JsonObject reply = CoreApi.status("TRUE", "");
            reply.addProperty("T_CODE_RESPONSE", response.toString());
            return Response.json(reply);
        });

        // page GET ?uscno=<scno>&month=<MMM>&year=<yyyy>: the meter's daily readings of that month
        server.on("GET", "/KnowYourBill/servlet/SmartMeterDailyReadings", request -> {
            String scno = String.valueOf(request.query.get("uscno"));
            JsonObject consumer = Billing.consumer(store, scno);
            JsonObject meter = meter(store, consumer);
            StringBuilder page = new StringBuilder("<html><body><h3>Smart Meter Daily Readings</h3>");
            YearMonth month;
            try {
                month = YearMonth.of(Integer.parseInt(String.valueOf(request.query.get("year"))),
                        MON.parse(String.valueOf(request.query.get("month"))).get(ChronoField.MONTH_OF_YEAR));
            } catch (NumberFormatException | DateTimeParseException e) {
                return Response.html(page.append("<p>Invalid month or year</p></body></html>").toString());
            }
            if (meter == null) {
                return Response.html(page.append("<p>Service ").append(scno).append(" has no smart meter</p></body></html>").toString());
            }
            String title = month.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toUpperCase(Locale.ENGLISH)
                    + " " + month.getYear();
            page.append("<p>Service No: ").append(scno).append("<br>Name: ").append(consumer.get("NAME").getAsString())
                    .append("<br>Meter No: ").append(consumer.get("METERNO").getAsString()).append("<br>Month: ").append(title).append("</p>");
            double mean = dailyMean(consumer);
            StringBuilder rows = new StringBuilder();
            double totalImport = 0;
            double totalExport = 0;
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                LocalDate day = month.atDay(d);
                int hours = hoursHeld(meter, day);
                if (hours < 24) {
                    continue;
                }
                double imported = 0;
                double exported = 0;
                for (int h = 0; h < hours; h++) {
                    double[] reading = hour(meter, mean, day, h);
                    imported += reading[0];
                    exported += reading[2];
                }
                totalImport += imported;
                totalExport += exported;
                rows.append("<tr><td>").append(day.format(Billing.DATE)).append("</td><td>").append(kwh(imported))
                        .append("</td><td>").append(kwh(exported)).append("</td></tr>");
            }
            if (rows.length() == 0) {
                page.append("<p>No readings for ").append(title).append("</p>");
            } else {
                page.append("<table border=\"1\"><tr><th>Date</th><th>Import kWh</th><th>Export kWh</th></tr>").append(rows)
                        .append("<tr><th>Total</th><th>").append(kwh(totalImport)).append("</th><th>").append(kwh(totalExport))
                        .append("</th></tr></table>");
            }
            return Response.html(page.append("</body></html>").toString());
        });

        // JSON {uscno, date yyyy-MM-dd}: the meter's hourly readings of that date
        server.on("POST", "/mdms/report/pull_hourly_cons", request -> {
            JsonObject body = request.json();
            String scno = body.has("uscno") ? body.get("uscno").getAsString() : "";
            String date = body.has("date") ? body.get("date").getAsString() : "";
            JsonObject consumer = Billing.consumer(store, scno);
            JsonObject meter = meter(store, consumer);
            JsonObject reply = new JsonObject();
            LocalDate day;
            try {
                day = LocalDate.parse(date, ISO);
            } catch (DateTimeParseException e) {
                reply.addProperty("status", "FAIL");
                reply.addProperty("description", "Invalid date " + date + ": expected yyyy-MM-dd");
                return Response.json(reply);
            }
            if (meter == null) {
                reply.addProperty("status", "FAIL");
                reply.addProperty("description", "Service " + scno + " has no smart meter");
                return Response.json(reply);
            }
            double mean = dailyMean(consumer);
            JsonArray hourly = new JsonArray();
            double total = 0;
            for (int h = 0; h < hoursHeld(meter, day); h++) {
                double[] reading = hour(meter, mean, day, h);
                total += reading[0];
                JsonObject row = new JsonObject();
                row.addProperty("hour", String.format(Locale.ENGLISH, "%02d:00-%02d:00", h, h + 1));
                row.addProperty("consumption", kwh(reading[0]));
                row.addProperty("kwh", kwh(reading[0]));
                row.addProperty("kvah", kwh(reading[1]));
                row.addProperty("kwhe", kwh(reading[2]));
                row.addProperty("kvahe", kwh(reading[3]));
                hourly.add(row);
            }
            reply.addProperty("status", "SUCCESS");
            reply.addProperty("uscNo", scno);
            reply.addProperty("date", day.format(ISO));
            reply.addProperty("totalConsumption", kwh(total));
            reply.add("hourly", hourly);
            return Response.json(reply);
        });
    }
}

/*
 * Holds one solar meter record as six text fields, hour, consumption, kwh, kvah, kwhe and kvahe,
 * each with a plain getter and setter.
 */
package com.renrodor.consumerapp.model;

/*
   This class defines all the model to solar meter data.
    */
public class SolarMeterModel {

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    /**
     * The fields follow the first accessors that use them; all are Strings stored as given, so
     * callers parse hour and readings themselves.
     */
    private String hour;
    private String consumption;
    private String kwh;
    private String kvah;
    /**
     * kwhe and kvahe are separate from kwh and kvah, and no method relates them.
     */
    private String kwhe;
    private String kvahe;

    public String getKwh() {
        return kwh;
    }

    public void setKwh(String kwh) {
        this.kwh = kwh;
    }

    public String getKvah() {
        return kvah;
    }

    public void setKvah(String kvah) {
        this.kvah = kvah;
    }

    public String getKwhe() {
        return kwhe;
    }

    public void setKwhe(String kwhe) {
        this.kwhe = kwhe;
    }

    public String getKvahe() {
        return kvahe;
    }

    public void setKvahe(String kvahe) {
        this.kvahe = kvahe;
    }


}

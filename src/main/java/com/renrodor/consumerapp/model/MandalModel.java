package com.renrodor.consumerapp.model;

/** A mandal of a circle (read with Gson from the stand-in's JSON: keys mandalId and mandalName). */
public class MandalModel {
    private String mandalId;
    private String mandalName;

    public String getMandalId() {
        return mandalId;
    }

    public String getMandalName() {
        return mandalName;
    }
}

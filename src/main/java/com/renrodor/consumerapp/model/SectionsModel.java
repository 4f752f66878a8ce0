package com.renrodor.consumerapp.model;

/** A section of a mandal (read with Gson from the stand-in's JSON: keys secId and secName). */
public class SectionsModel {
    private String secId;
    private String secName;

    public String getSecId() {
        return secId;
    }

    public String getSecName() {
        return secName;
    }
}

package com.renrodor.consumerapp.model;

/** A purpose of supply (read with Gson from the stand-in's JSON: keys purposeId and purposeName). */
public class PurposeModel {
    private String purposeId;
    private String purposeName;

    public String getPurposeId() {
        return purposeId;
    }

    public String getPurposeName() {
        return purposeName;
    }
}

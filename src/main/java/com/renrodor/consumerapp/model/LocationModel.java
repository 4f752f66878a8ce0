package com.renrodor.consumerapp.model;

/** A location type (read with Gson from the stand-in's JSON: keys locationId and locationName). */
public class LocationModel {
    private String locationId;
    private String locationName;

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }
}

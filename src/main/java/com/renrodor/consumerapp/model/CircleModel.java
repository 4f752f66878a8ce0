package com.renrodor.consumerapp.model;

/** A circle (read with Gson from the stand-in's JSON: keys circleId and circleName). */
public class CircleModel {
    private String circleId;
    private String circleName;

    public String getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }
}

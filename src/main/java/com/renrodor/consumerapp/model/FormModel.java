package com.renrodor.consumerapp.model;

import java.io.Serializable;

/** The first page of an online service request, handed on to the request form. */
public class FormModel implements Serializable {
    private String serviceType;
    private String serviceId;
    private String categoryType;
    private String serviceNo;
    private String circle;
    private String mandal;
    private String section;
    private String sectionCode;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setMandal(String mandal) {
        this.mandal = mandal;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }
}

/*
 * Holds two text values, MOBILE and SECCD, each set and read through its own accessor pair with no
 * checks.
 */
package com.renrodor.consumerapp.model;

public class AePhoneNumberModel {

    private String MOBILE;
    private String SECCD;

    public  String getSECCD() {
        return SECCD;
    }

    public void setSECCD(String SECCD) {
        this.SECCD = SECCD;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE)
    {
        this.MOBILE = MOBILE;
    }

}

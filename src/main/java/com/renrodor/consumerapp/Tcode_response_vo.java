package com.renrodor.consumerapp;

/** A server answer: T_CODE, T_CODE_RESPONSE, STATUS, FLAG1 and FLAG2. */
public class Tcode_response_vo {
    private String tCode;
    private String tCodeRespose;
    private String status;
    private String flag1;
    private String flag2;

    public void settCode(String tCode) {
        this.tCode = tCode;
    }

    public void settCodeRespose(String tCodeRespose) {
        this.tCodeRespose = tCodeRespose;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFlag1(String flag1) {
        this.flag1 = flag1;
    }

    public void setFlag2(String flag2) {
        this.flag2 = flag2;
    }
}

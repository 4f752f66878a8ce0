package com.renrodor.consumerapp.model;

import java.io.Serializable;

/*
 This model covers all needed information about New Service request Application.
 */
public class NewServiceRequestModel implements Serializable {

    /**
     * The class is Serializable and declares no serialVersionUID, so the JVM derives one from the
     * class shape. Adding, removing or retyping fields changes that value, and copies serialized
     * earlier can then no longer be read back.
     */
    private String Consumer_name;

    private String loadtype;

    private String Contr_load;

    private String Father_name;

    private String Dev_cgs;

    private String Phase;

    private String Category;

    private String Land_mark;

    private String Town_city;

    private String svno;

    private String Door_no;

    private String App_fee;

    private String Sctype;

    private String Seccd;

    private String Street_name;

    private String Mobile_no;

    public String getSec_cgs() {
        return Sec_cgs;
    }

    /**
     * The assignments here have no "this." because each parameter differs from its field only by
     * the case of its first letter (sec_cgs versus Sec_cgs). Renaming a parameter to match its
     * field exactly would make the line assign the parameter to itself and leave the field
     * unchanged.
     */
    public void setSec_cgs(String sec_cgs) {
        Sec_cgs = sec_cgs;
    }

    /**
     * Declared after its accessors. In Java a field's position among the methods does not matter,
     * and it belongs to every instance.
     */
    private  String Sec_cgs;

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    private  String Pincode;
    public String getMobile_no() {
        return Mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        Mobile_no = mobile_no;
    }

    public String getExecution_Type() {
        return Execution_Type;
    }

    public void setExecution_Type(String execution_Type) {
        Execution_Type = execution_Type;
    }

    public String getStreet_name() {
        return Street_name;
    }

    public void setStreet_name(String street_name) {
        Street_name = street_name;
    }

    public String getSeccd() {
        return Seccd;
    }

    public void setSeccd(String seccd) {
        Seccd = seccd;
    }



    /**
     * Same case-differing naming as the other fields; setExecution_Type relies on it to assign
     * without "this.".
     */
    private  String Execution_Type;

    /*

     this method return Consumer name received from Application.
     @return Consumer  Name
    */
    public String getConsumer_name() {
        return Consumer_name;
    }

    /*
      this  method set Consumer name in Application.
      @param Consumer_name
     */

    public void setConsumer_name(String consumer_name) {
        Consumer_name = consumer_name;
    }

    /**
     * Returns svno as stored; no value is checked or trimmed anywhere in this class.
     */
    public String getSvno() {
        return svno;
    }


    /*
      this  method set Svno in Application.
      @param Svno.
     */
    public void setSvno(String svno) {
        this.svno = svno;
    }

    public String getDoor_no() {
        return Door_no;
    }


    /*
       this  method set Door no in Application.
      @param Door no.
     */
    public void setDoor_no(String door_no) {
        Door_no = door_no;
    }


    /*
      this  method get Load type from Application.
     @return Load type.
     */
    public String getLoadtype() {
        return loadtype;
    }


     /*
       this  method set Load type in Application.
      @param Load Type.
     */

    public void setLoadtype(String loadtype) {
        // The line break falls inside the member access, so this is still this.loadtype. The field
        // here is lowercase, like svno, which is why "this." is needed.
        this
                .loadtype = loadtype;
    }

     /*
      this  method get Contr_load from Application.
     @return Contr_load.
     */

    public String getContr_load() {
        return Contr_load;
    }

     /*
       this  method set Contr_load in Application.
      @param Contr_load.
     */
    public void setContr_load(String contr_load) {
        Contr_load = contr_load;
    }


     /*
      this  method get Father_name from Application.
     @return Father_name.
     */

    public String getFather_name() {
        return Father_name;
    }


     /*
       this  method set Father_name in Application.
      @param Father_name.
     */

    public void setFather_name(String father_name) {
        Father_name = father_name;
    }


     /*
      this  method get Dev_cgs from Application.
     @return Dev_cgs.
     */

    public String getDev_cgs() {
        return Dev_cgs;
    }


     /*
       this  method set Dev_cgs in Application.
      @param Dev_cgs.
     */

    public void setDev_cgs(String dev_cgs) {
        Dev_cgs = dev_cgs;
    }


     /*
      this  method get Phase from Application.
     @return Phase.
     */

    public String getPhase() {
        return Phase;
    }


     /*
       this  method set Phase in Application.
      @param Phase.
     */
    public void setPhase(String phase) {
        Phase = phase;
    }


     /*
      this  method get Category from Application.
     @return Category.
     */
    public String getCategory() {
        return Category;
    }


     /*
       this  method set Category in Application.
      @param Category.
     */
    public void setCategory(String category) {
        Category = category;
    }

    /*
      this  method get Landmark from Application.
     @return Landmark.
     */
    public String getLand_mark() {
        return Land_mark;
    }
    /*
       this  method set Landmark in Application.
      @param Landmark.
     */

    public void setLand_mark(String land_mark) {
        Land_mark = land_mark;
    }


     /*
      this  method get Appfee from Application.
     @return Appfee .
     */
    public String getApp_fee() {
        return App_fee;
    }


    /*
       this  method set Appfee in Application.
      @param Appfee.
     */

    public void setApp_fee(String app_fee) {
        App_fee = app_fee;
    }


     /*
      this  method get Town_city from Application.
     @return Town_city.
     */
    public String getTown_city() {
        return Town_city;
    }




      /*
       this  method set Town_city in Application.
      @param Town_city.
     */
    public void setTown_city(String town_city) {
        Town_city = town_city;
    }


     /*
      this  method get Sctype from Application.
     @return Sctype.
     */
    public String getSctype() {
        return Sctype;
    }


    /*
       this  method set Sctype in Application.
      @param Sctype.
     */
    public void setSctype(String sctype) {
        Sctype = sctype;
    }

}

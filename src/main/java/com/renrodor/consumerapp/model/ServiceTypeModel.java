package com.renrodor.consumerapp.model;

/*
        this model defines all the getters and setters for data used in serviceType information.
         */
public class ServiceTypeModel {

    /**
     * Code and description are stored as given and are not checked against each other; both stay
     * null until set.
     */
    private  String COMPLAINT_CODE;
    private  String COMPLAINT_DESCRIPTION;

    /*
        this method returns complaint code.
         */
    public String getCOMPLAINT_CODE() {
        return COMPLAINT_CODE;
    }

    /*
      this method set complaint code.
     */
    public void setCOMPLAINT_CODE(String COMPLAINT_CODE) {
        this.COMPLAINT_CODE = COMPLAINT_CODE;
    }
    /*
       this method returns complaint description.
        */
    public String getCOMPLAINT_DESCRIPTION() {
        return COMPLAINT_DESCRIPTION;
    }

    /*
  this method set complaint description.
 */
    public void setCOMPLAINT_DESCRIPTION(String COMPLAINT_DESCRIPTION) {
        this.COMPLAINT_DESCRIPTION = COMPLAINT_DESCRIPTION;
    }

}

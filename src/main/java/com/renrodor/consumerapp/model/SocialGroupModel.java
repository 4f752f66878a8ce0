package com.renrodor.consumerapp.model;

/**
 * Pairs a social group id with its display name. Neither value is validated, and both stay null
 * until their setters are called.
 */
public class SocialGroupModel {
    /**
     * object is having socialgroupName and socialgroupId.
     *
     */

    private String socialgroupName;
    private String socialgroupId;

    /**
     * getSocialgroupName method is return name of Socialgroup.
     *
     */

    public String getSocialgroupName() {
        return socialgroupName;
    }

    /**
     * this method for set Socialgroup name.
     *
     */
    public void setSocialgroupName(String socialgroupName) {
        this.socialgroupName = socialgroupName;
    }

    /**
     * getSocialgroupid method is return id of Socialgroup name.
     *
     */

    public String getSocialgroupId() {
        return socialgroupId;
    }


    /**
     * this method for set Socialgroup id.
     *
     */
    public void setSocialgroupId(String socialgroupId) {
        this.socialgroupId = socialgroupId;
    }

}

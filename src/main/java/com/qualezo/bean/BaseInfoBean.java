/*
 * Holds a user's name and company name as a Serializable bean.
 */
package com.qualezo.bean;

import java.io.Serializable;

/**
 * GetUserBasicInfo answer, kept by PreUtils.saveObject.
 */
public class BaseInfoBean implements Serializable {
    /**
     * No serialVersionUID is declared, so adding, removing or retyping a field changes the stream
     * id, and copies saved earlier then fail to load.
     */
    private String userName;
    private String companyName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}

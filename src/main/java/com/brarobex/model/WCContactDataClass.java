package com.brarobex.model;

/**
 * One phone contact: name and number.
 */
public class WCContactDataClass {
    private String contactName = "", contactNumber = "";

    public WCContactDataClass(String contactName, String contactNumber) {
        this.contactName = contactName;
        this.contactNumber = contactNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}

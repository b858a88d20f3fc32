package com.brarobex.model;

/**
 * One recharge plan: amount, details, validity and talktime, all as text.
 */
public class WCBrowsePlanClass {
    private String amount = "", details = "", validity = "", talktime = "";

    public WCBrowsePlanClass() {
    }

    public WCBrowsePlanClass(String amount, String details, String validity, String talktime) {
        this.amount = amount;
        this.details = details;
        this.validity = validity;
        this.talktime = talktime;
    }

    public String getAmount() {
        return amount;
    }

    public String getDetails() {
        return details;
    }

    public String getValidity() {
        return validity;
    }

    public String getTalktime() {
        return talktime;
    }
}

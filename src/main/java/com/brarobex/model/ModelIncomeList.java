/*
 * Serializable row for an income listing: member code and name, joining date, join type and
 * amount. Every value is a String starting as "", so dates and amounts are stored unparsed, and a
 * caller that sums amounts must convert them itself.
 */
package com.brarobex.model;

import java.io.Serializable;

public class ModelIncomeList implements Serializable {
    private String MemberCode="",MemberName="",JoiningDate="",JoinAs="",Amount="";

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getJoiningDate() {
        return JoiningDate;
    }

    public void setJoiningDate(String joiningDate) {
        JoiningDate = joiningDate;
    }

    public String getJoinAs() {
        return JoinAs;
    }

    public void setJoinAs(String joinAs) {
        JoinAs = joinAs;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }
}

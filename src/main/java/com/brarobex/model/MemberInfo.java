/*
 * Serializable record of a member's number, name, address and phone. Each is a String starting as
 * "", so getters return "" rather than null unless a setter was passed null.
 */
package com.brarobex.model;

import java.io.Serializable;

public class MemberInfo implements Serializable {

    private String MemberNo="",MemberName="",Address="",Phone="";

    public String getMemberNo() {
        return MemberNo;
    }

    public void setMemberNo(String memberNo) {
        MemberNo = memberNo;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}

/*
 * Holds one member's personal details as strings in a lazily created instance that getInstance
 * hands out: name, email, address, phone, date of birth, and the MAdharNo and MPan fields.
 */
package com.brarobex.model;

import java.io.Serializable;

public class MemberDetails implements Serializable{

    private static MemberDetails memberDetails = null;

    /**
     * The first call creates the object, and later calls return that same object while the static
     * field holds it. Because the class declares no constructor, the default public one still lets
     * code create separate instances outside getInstance.
     */
    public static MemberDetails getInstance() {
        if(memberDetails==null) {
            synchronized(UserClass.class) {
                memberDetails = new MemberDetails();
            }
        }
        return memberDetails;
    }
    /**
     * Every field starts as "", so reading an instance before any setter runs gives empty strings,
     * not null.
     */
    private String MName="", MEmail="", MAdharNo="", MAddress="", MPhone="",  MPan="", MDateOfBirth="";

    public String getMName() {
        return MName;
    }

    public void setMName(String MName) {
        this.MName = MName;
    }

    public String getMEmail() {
        return MEmail;
    }

    public void setMEmail(String MEmail) {
        this.MEmail = MEmail;
    }

    public String getMAdharNo() {
        return MAdharNo;
    }

    public void setMAdharNo(String MAdharNo) {
        this.MAdharNo = MAdharNo;
    }

    public String getMAddress() {
        return MAddress;
    }

    public void setMAddress(String MAddress) {
        this.MAddress = MAddress;
    }

    public String getMPhone() {
        return MPhone;
    }

    public void setMPhone(String MPhone) {
        this.MPhone = MPhone;
    }

    public String getMPan() {
        return MPan;
    }

    public void setMPan(String MPan) {
        this.MPan = MPan;
    }

    public String getMDateOfBirth() {
        return MDateOfBirth;
    }

    public void setMDateOfBirth(String MDateOfBirth) {
        this.MDateOfBirth = MDateOfBirth;
    }
}

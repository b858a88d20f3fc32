/*
 * Serializable holder for a member's code, account number, customer name, phone, store name and
 * balance, all kept as strings. Every field starts as "", so a getter returns "" rather than null
 * until a setter stores another value. Balance is a String as well, so any arithmetic on it needs
 * parsing first.
 */
package com.brarobex.model;

import java.io.Serializable;

public class MemberClass implements Serializable {

    private String MemberCode="",AccountNo="",CustomerName="",PhoneNo="",StoreName="", Balance="";

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }
}

package com.brarobex.model;

/**
 * The logged-in member's account details, shared through getInstance. All fields start as "".
 */
public class UserClass {

    private static UserClass userClass = null;

    public static UserClass getInstance() {
        if (userClass == null) {
            userClass = new UserClass();
        }
        return userClass;
    }

    // Drops the shared copy on logout; the next getInstance starts empty.
    public static void clear() {
        userClass = null;
    }

    private String MemberCode = "", MemberName = "", Phone = "", SbAcountNo = "", Balance = "",
            UsableAmount = "", JoinType = "", VirtualACNo = "", VirtualIFSC = "", VirtualUPI = "";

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

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getSbAcountNo() {
        return SbAcountNo;
    }

    public void setSbAcountNo(String sbAcountNo) {
        SbAcountNo = sbAcountNo;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getUsableAmount() {
        return UsableAmount;
    }

    public void setUsableAmount(String usableAmount) {
        UsableAmount = usableAmount;
    }

    public String getJoinType() {
        return JoinType;
    }

    public void setJoinType(String joinType) {
        JoinType = joinType;
    }

    public String getVirtualACNo() {
        return VirtualACNo;
    }

    public void setVirtualACNo(String virtualACNo) {
        VirtualACNo = virtualACNo;
    }

    public String getVirtualIFSC() {
        return VirtualIFSC;
    }

    public void setVirtualIFSC(String virtualIFSC) {
        VirtualIFSC = virtualIFSC;
    }

    public String getVirtualUPI() {
        return VirtualUPI;
    }

    public void setVirtualUPI(String virtualUPI) {
        VirtualUPI = virtualUPI;
    }
}

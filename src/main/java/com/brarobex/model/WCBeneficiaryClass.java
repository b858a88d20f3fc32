package com.brarobex.model;

/**
 * One beneficiary row: account number, type (Owner / Other) and amount.
 */
public class WCBeneficiaryClass {
    private String accountNo = "", type = "", amount = "";

    public WCBeneficiaryClass(String accountNo, String type, String amount) {
        this.accountNo = accountNo;
        this.type = type;
        this.amount = amount;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }
}

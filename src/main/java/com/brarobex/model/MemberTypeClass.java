package com.brarobex.model;

/**
 * One residential document choice; toString gives its text, which the spinner shows.
 */
public class MemberTypeClass {
    private String typeName = "";

    public MemberTypeClass(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String toString() {
        return typeName;
    }
}

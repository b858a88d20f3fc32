package com.brarobex.model;

/**
 * One gender choice; toString gives its text, which the spinner shows.
 */
public class RelationClass {
    private String gender = "";

    public RelationClass(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    @Override
    public String toString() {
        return gender;
    }
}

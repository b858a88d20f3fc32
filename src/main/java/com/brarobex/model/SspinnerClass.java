/*
 * Serializable wrapper around the single text value of a spinner entry. The constructor sets the
 * value and the setter can change it later.
 */
package com.brarobex.model;

import java.io.Serializable;

public class SspinnerClass implements Serializable {
    private String tv_spinner = "";

    public SspinnerClass(String tv_spinner) {
        this.tv_spinner = tv_spinner;
    }

    public String getTv_spinner() {
        return tv_spinner;
    }

    public void setTv_spinner(String tv_spinner) {
        this.tv_spinner = tv_spinner;
    }
}

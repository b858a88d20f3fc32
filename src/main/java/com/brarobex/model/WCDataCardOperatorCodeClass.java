/*
 * Maps a selected position to a data card operator code: index i returns the i-th string added in
 * the constructor.
 */
package com.brarobex.model;

import java.util.ArrayList;
import java.util.List;

public class WCDataCardOperatorCodeClass {
    List<String> list_operator = new ArrayList<String>();


    public WCDataCardOperatorCodeClass() {
        list_operator.add("0");
        list_operator.add("86");
        list_operator.add("87");
        list_operator.add("88");
        list_operator.add("90");
        list_operator.add("91");
        list_operator.add("92");


    }

    /**
     * There are seven entries, so indexes 0 to 6 are valid. For example, index 4 returns "90",
     * since "89" is not in the list. An index below 0 or above 6 throws IndexOutOfBoundsException.
     */
    public String getOperatorCodeList(int index) {
        return list_operator.get(index);
    }
}

/*
 * Maps a selection position to a DTH operator code string, using the order in which the
 * constructor adds the codes.
 */
package com.brarobex.model;

import java.util.ArrayList;
import java.util.List;

public class WCDTHOperatorCodeClass {

    List<String> list_operator = new ArrayList<String>();


    public WCDTHOperatorCodeClass() {
        list_operator.add("0");
        list_operator.add("25");
        list_operator.add("24");
        list_operator.add("27");
        list_operator.add("26");
        list_operator.add("28");
        list_operator.add("23");


    }

    /**
     * Index 0 gives "0" and index 1 gives "25". Valid indexes are 0 to 6; any other index makes
     * the list throw IndexOutOfBoundsException.
     */
    public String getOperatorCodeList(int index) {
        return list_operator.get(index);
    }
}

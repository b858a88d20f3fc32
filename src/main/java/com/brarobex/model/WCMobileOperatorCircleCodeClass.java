/*
 * Translates list positions into operator and circle code strings. The constructor fills two fixed
 * lists, and each getter indexes into its own list independently.
 */
package com.brarobex.model;

import java.util.ArrayList;
import java.util.List;

public class WCMobileOperatorCircleCodeClass {

    /**
     * The returned code depends only on position, so reordering these entries changes the code
     * each position sends. Index 1 gives "10", while index 2 gives "1".
     */
    List<String> list_operator = new ArrayList<String>();

    /**
     * Holds 23 codes, each equal to its index plus one, so index 0 gives "1" and index 22 gives
     * "23".
     */
    List<String> list_circle = new ArrayList<String>();


    public WCMobileOperatorCircleCodeClass() {
        list_operator.add("0");
        list_operator.add("10");
        list_operator.add("1");
        list_operator.add("93");
        list_operator.add("3");
        list_operator.add("4");
        list_operator.add("7");


        list_circle.add("1");
        list_circle.add("2");
        list_circle.add("3");
        list_circle.add("4");
        list_circle.add("5");
        list_circle.add("6");
        list_circle.add("7");
        list_circle.add("8");
        list_circle.add("9");
        list_circle.add("10");
        list_circle.add("11");
        list_circle.add("12");
        list_circle.add("13");
        list_circle.add("14");
        list_circle.add("15");
        list_circle.add("16");
        list_circle.add("17");
        list_circle.add("18");
        list_circle.add("19");
        list_circle.add("20");
        list_circle.add("21");
        list_circle.add("22");
        list_circle.add("23");

    }


    /**
     * Valid indexes are 0 to 6; any other index throws IndexOutOfBoundsException.
     */
    public String getOperatorCodeList(int index) {
        return list_operator.get(index);
    }

    /**
     * Valid indexes are 0 to 22, with the same exception outside that range.
     */
    public String getCircleCodeList(int index) {
        return list_circle.get(index);
    }
}

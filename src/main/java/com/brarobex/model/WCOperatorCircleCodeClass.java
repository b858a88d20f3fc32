/*
 * Looks up operator and circle code strings by position. The operator table holds six codes, and
 * its first entry is "4" rather than "0".
 */
package com.brarobex.model;

import java.util.ArrayList;
import java.util.List;

public class WCOperatorCircleCodeClass {

    List<String> list_operator = new ArrayList<String>();

    List<String> list_circle = new ArrayList<String>();


    public WCOperatorCircleCodeClass() {
        list_operator.add("4");
        list_operator.add("1");
        list_operator.add("2");
        list_operator.add("3");
        list_operator.add("5");
        list_operator.add("6");

        // Circle codes as in the other tables: each is its index plus one, "1" to "23".
        for (int i = 1; i <= 23; i++) {
            list_circle.add(String.valueOf(i));
        }
    }

    /**
     * Indexes 0 to 5 are valid; for example, index 4 returns "5". Any other index throws
     * IndexOutOfBoundsException.
     */
    public String getOperatorCodeList(int index) {
        return list_operator.get(index);
    }

    /**
     * Accepts indexes 0 to 22; for example, index 9 returns "10".
     */
    public String getCircleCodeList(int index) {
        return list_circle.get(index);
    }
}

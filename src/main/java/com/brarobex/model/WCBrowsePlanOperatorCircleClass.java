package com.brarobex.model;

/**
 * Operator and circle codes the plan lists are fetched for, shared through getInstance.
 */
public class WCBrowsePlanOperatorCircleClass {

    private static WCBrowsePlanOperatorCircleClass operatorCircleClass = null;

    public static WCBrowsePlanOperatorCircleClass getInstance() {
        if (operatorCircleClass == null) {
            operatorCircleClass = new WCBrowsePlanOperatorCircleClass();
        }
        return operatorCircleClass;
    }

    private String OperatorCode = "", CircleCode = "";

    public String getOperatorCode() {
        return OperatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        OperatorCode = operatorCode;
    }

    public String getCircleCode() {
        return CircleCode;
    }

    public void setCircleCode(String circleCode) {
        CircleCode = circleCode;
    }
}

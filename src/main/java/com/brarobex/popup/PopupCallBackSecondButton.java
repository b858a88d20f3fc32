package com.brarobex.popup;

/**
 * Told which button of the two-button popup was tapped, after the popup is dismissed.
 */
public interface PopupCallBackSecondButton {
    void onSecondButtonClick();

    void onCancelButtonClick();
}

package com.brarobex.popup;

/**
 * Told when the one-button popup's button is tapped, after the popup is dismissed.
 */
public interface PopupCallBackOneButton {
    void onFirstButtonClick();
}

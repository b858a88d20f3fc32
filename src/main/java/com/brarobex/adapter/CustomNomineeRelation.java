package com.brarobex.adapter;

/**
 * Named only as a field type in SignUpActivity.
 */
public class CustomNomineeRelation {
}

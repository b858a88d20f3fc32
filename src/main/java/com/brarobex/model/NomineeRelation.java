package com.brarobex.model;

/**
 * Named only as a field type in SignUpActivity.
 */
public class NomineeRelation {
}

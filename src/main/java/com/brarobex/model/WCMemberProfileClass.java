package com.brarobex.model;

/**
 * One member profile row; images is a drawable resource id.
 */
public class WCMemberProfileClass {
    private int images;
    private String name = "", phone = "", email = "";

    public WCMemberProfileClass(int images, String name, String phone, String email) {
        this.images = images;
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    public int getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}

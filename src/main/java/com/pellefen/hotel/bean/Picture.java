/*
 * Serializable bean holding one picture URI string, with a getter and setter.
 */
package com.pellefen.hotel.bean;

import java.io.Serializable;

public class Picture implements Serializable {
    private String picture_uri;

    public String getPicture_uri() {
        return picture_uri;
    }

    public void setPicture_uri(String picture_uri) {
        this.picture_uri = picture_uri;
    }
}

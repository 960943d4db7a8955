/*
 * Name and icon of one payment option shown in a list; only the name has a setter.
 */
package com.quamera.enets.model;

import android.graphics.Bitmap;

/**
 * A payment option shown by PaymentMethodsListProvider.
 */
public final class PaymentMethod {

    private String name;
    private Bitmap payImg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getPayImg() {
        return payImg;
    }
}

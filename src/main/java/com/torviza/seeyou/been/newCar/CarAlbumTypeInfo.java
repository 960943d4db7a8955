/*
 * Holds one int type, which reads 0 until setType is called.
 */
package com.torviza.seeyou.been.newCar;

public class CarAlbumTypeInfo {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Pairs an id with a cxmc string, each stored and returned as given and null until set.
 */
package com.torviza.seeyou.been.request.car;

public class CarTypeList {
    private String id;
    private String cxmc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCxmc() {
        return cxmc;
    }

    public void setCxmc(String cxmc) {
        this.cxmc = cxmc;
    }
}

/*
 * Wraps one list of NearbyItem entries; unlike its elements, this wrapper is not Serializable.
 */
package com.torviza.seeyou.been.nearby;

import java.util.List;

public class NearbyList {
    private List<NearbyItem> list;

    public List<NearbyItem> getList() {
        return list;
    }

    public void setList(List<NearbyItem> list) {
        this.list = list;
    }
}

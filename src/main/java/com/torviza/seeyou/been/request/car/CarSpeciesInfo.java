/*
 * Four public string fields, clzlmc, csmc, id and modelId, with no logic.
 */
package com.torviza.seeyou.been.request.car;

public class CarSpeciesInfo {

    public String clzlmc;
    public String csmc;
    public String id;
    public String modelId;
}

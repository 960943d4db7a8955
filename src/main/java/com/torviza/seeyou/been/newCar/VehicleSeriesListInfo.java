/*
 * Keeps VehicleslistInfo entries in two separate lists, imported car vehicles and normal vehicles,
 * each with its own getter and setter. Both lists are null until set, and their references are
 * stored and returned as passed.
 */
package com.torviza.seeyou.been.newCar;

import java.util.List;

public class VehicleSeriesListInfo {
    private List<VehicleslistInfo> importedcarvehicles;
    private List<VehicleslistInfo> normalVehiclesList;

    public List<VehicleslistInfo> getImportedcarvehicles() {
        return importedcarvehicles;
    }

    public void setImportedcarvehicles(List<VehicleslistInfo> importedcarvehicles) {
        this.importedcarvehicles = importedcarvehicles;
    }

    public List<VehicleslistInfo> getNormalVehiclesList() {
        return normalVehiclesList;
    }

    public void setNormalVehiclesList(List<VehicleslistInfo> normalVehiclesList) {
        this.normalVehiclesList = normalVehiclesList;
    }
}

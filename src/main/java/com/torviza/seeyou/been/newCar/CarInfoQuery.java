/*
 * Carries three strings, name, logo and listNav, through plain getters and setters. Each stays
 * null until set, and none is checked or parsed.
 */
package com.torviza.seeyou.been.newCar;

public class CarInfoQuery {
    private String name;
    private String logo;
    private String listNav;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getListNav() {
        return listNav;
    }

    public void setListNav(String listNav) {
        this.listNav = listNav;
    }
}

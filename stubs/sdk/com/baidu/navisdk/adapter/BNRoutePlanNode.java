// Stand-in for Baidu navigation SDK's BNRoutePlanNode: one point of a route to navigate.
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {

    public final double latitude;
    public final double longitude;
    public final String name;

    BNRoutePlanNode(double latitude, double longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    public static class Builder {
        private double latitude, longitude;
        private String name;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        // The stand-in keeps no description, coordinate type or my-location flag.
        public Builder description(String description) {
            return this;
        }

        public Builder coordinateType(int type) {
            return this;
        }

        public Builder isMyLocation(boolean isMyLocation) {
            return this;
        }

        public BNRoutePlanNode build() {
            return new BNRoutePlanNode(latitude, longitude, name);
        }
    }
}

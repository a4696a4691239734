/*
 * Pairs an int id with a name; LocationId reads 0 and LocationName null until set.
 */
package com.qualelix.teams.Model;

public class Location {
    public int getLocationId() {
        return LocationId;
    }

    public void setLocationId(int locationId) {
        LocationId = locationId;
    }

    private int LocationId;

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    private String LocationName;
}

// Stand-in for the AMap SDK's Marker: a marker kept by the map until removed or cleared.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private LatLng position;
    private Object object;
    // Screen pixel the marker is pinned to, or -1 when it follows its position.
    private int pixelX = -1;
    private int pixelY = -1;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
        this.position = options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public void remove() {
        owner.remove(this);
    }
}

// Stand-in for the AMap SDK's Circle overlay: only the type is used here.
package com.amap.api.maps.model;

public class Circle {
}

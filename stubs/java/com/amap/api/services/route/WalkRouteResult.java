// Stand-in for the AMap services SDK's WalkRouteResult: only the type is used here.
package com.amap.api.services.route;

public class WalkRouteResult {
}

// Stand-in for the Baidu Map SDK (not served by any registry): only declared as a field type
// (a map marker image); no map is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}

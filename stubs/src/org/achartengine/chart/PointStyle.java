// Stand-in for the achartengine chart library (not served by any registry): the marker drawn at each
// point; the app uses circles only.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}

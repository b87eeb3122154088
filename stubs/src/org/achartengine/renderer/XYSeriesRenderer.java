// Stand-in for the achartengine chart library (not served by any registry): how one line is drawn.
// GraphicalView uses the colour, line width, point style, fill and stroke width; highlighting is
// accepted and not drawn.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private PointStyle pointStyle;
	private boolean fillPoints = true;
	private float pointStrokeWidth = 1;
	private int color = Color.BLUE;
	private float lineWidth = 1;

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}

	public void setPointStrokeWidth(float width) {
		pointStrokeWidth = width;
	}

	public float getPointStrokeWidth() {
		return pointStrokeWidth;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setHighlighted(boolean highlighted) {
	}
}

// Stand-in for the achartengine chart library (not served by any registry): the chart's settings and
// the renderer of each line. GraphicalView draws with those kept here (background, axes, grid and
// label colours, label size, margins, point size, y range, number of y labels, x text labels,
// selectable buffer); the other setters accept their values and change nothing (no legend, title,
// zoom, pan or clicks in this stand-in).
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int axesColor = Color.LTGRAY;
	private int gridColor = Color.DKGRAY;
	private int labelsColor = Color.LTGRAY;
	private float labelsTextSize = 10;
	private int[] margins = { 20, 30, 10, 20 };
	private float pointSize = 3;
	private boolean showGrid;
	private boolean showLabels = true;
	private double yAxisMin = Double.NaN;
	private double yAxisMax = Double.NaN;
	private int yLabels = 5;
	private int selectableBuffer = 15;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void removeAllRenderers() {
		renderers.clear();
	}

	/** The renderer of line index, or null. */
	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return index < renderers.size() ? renderers.get(index) : null;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	/** Top, left, bottom, right, in pixels. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public float getPointSize() {
		return pointSize;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowLabels(boolean show) {
		showLabels = show;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	/** NaN until set: the view then takes the data's range. */
	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public int getYLabels() {
		return yLabels;
	}

	/** How far from a point, in pixels, a touch still selects it. */
	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}

	public int getSelectableBuffer() {
		return selectableBuffer;
	}

	// Accepted and not drawn by this stand-in.

	public void setYLabelsPadding(float padding) {
	}

	public void setXLabelsPadding(float padding) {
	}

	public void setMarginsColor(int color) {
	}

	public void setShowLegend(boolean show) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setXLabelsColor(int color) {
	}

	public void setYLabelsColor(int scale, int color) {
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setLegendHeight(int height) {
	}

	public void setShowCustomTextGrid(boolean show) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setAntialiasing(boolean antialiasing) {
	}

	public void setFitLegend(boolean fit) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setZoomEnabled(boolean enabled) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setZoomRate(float rate) {
	}

	public void setClickEnabled(boolean enabled) {
	}

	public void setZoomLimits(double[] limits) {
	}

	public void setXLabels(int count) {
	}

	public void setYLabelsAngle(float angle) {
	}
}

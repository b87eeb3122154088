// Stand-in for the achartengine chart library (not served by any registry): a plain View that draws
// the dataset it was given as a line chart: background, horizontal grid with y labels, x text labels,
// axes, then each line (segments between its points, scaled to the view inside the margins) with a
// circle at each point, in its renderer's colour and width. It reads the dataset and renderer at each
// draw, so repaint() after changing them redraws. getCurrentSeriesAndPoint() gives the point nearest
// the last touch within the selectable buffer.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX = -1, touchY = -1;
	// Plot area and value ranges of the last scale() call.
	private float left, top, right, bottom;
	private double minX, maxX, minY, maxY;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	/** The touch is noted before any OnTouchListener runs, so the listener can ask what it hit. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		return super.dispatchTouchEvent(event);
	}

	/** Takes the whole gesture, so the listener also sees ACTION_UP. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!scale()) {
			return null;
		}
		SeriesSelection best = null;
		double bestDistance = renderer.getSelectableBuffer();
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				double d = Math.hypot(px(series.getX(i)) - touchX, py(series.getY(i)) - touchY);
				if (d <= bestDistance) {
					bestDistance = d;
					best = new SeriesSelection(s, series.getX(i), series.getY(i));
				}
			}
		}
		return best;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		if (!scale()) {
			return;
		}
		paint.setTextSize(renderer.getLabelsTextSize());
		paint.setStrokeWidth(1);
		int n = Math.max(renderer.getYLabels(), 1);
		for (int k = 0; k <= n; k++) {
			double value = minY + (maxY - minY) * k / n;
			float y = py(value);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(left, y, right, y, paint);
			}
			if (renderer.isShowLabels()) {
				paint.setColor(renderer.getLabelsColor());
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(String.valueOf(Math.round(value * 100) / 100.0), left - 4, y, paint);
			}
		}
		if (renderer.isShowLabels()) {
			paint.setColor(renderer.getLabelsColor());
			paint.setTextAlign(Paint.Align.CENTER);
			for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
				canvas.drawText(label.getValue(), px(label.getKey()), bottom + renderer.getLabelsTextSize() + 4, paint);
			}
		}
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = renderer.getSeriesRendererAt(s);
			if (r == null) {
				r = new XYSeriesRenderer();
			}
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth());
			for (int i = 1; i < series.getItemCount(); i++) {
				canvas.drawLine(px(series.getX(i - 1)), py(series.getY(i - 1)), px(series.getX(i)),
						py(series.getY(i)), paint);
			}
			if (r.getPointStyle() == PointStyle.CIRCLE) {
				paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setStrokeWidth(r.getPointStrokeWidth());
				for (int i = 0; i < series.getItemCount(); i++) {
					canvas.drawCircle(px(series.getX(i)), py(series.getY(i)), renderer.getPointSize(), paint);
				}
				paint.setStyle(Paint.Style.FILL);
			}
		}
	}

	/** Works out the plot area and the ranges; false when there is nothing to draw in. */
	private boolean scale() {
		int[] m = renderer.getMargins();
		left = m[1];
		top = m[0];
		right = getWidth() - m[3];
		bottom = getHeight() - m[2];
		if (right <= left || bottom <= top) {
			return false;
		}
		minX = Double.MAX_VALUE;
		maxX = -Double.MAX_VALUE;
		double lowY = Double.MAX_VALUE, highY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				lowY = Math.min(lowY, series.getY(i));
				highY = Math.max(highY, series.getY(i));
			}
		}
		for (double x : renderer.getXTextLabels().keySet()) {
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
		}
		if (minX > maxX) {
			minX = 0;
			maxX = 1;
		} else if (minX == maxX) {
			maxX = minX + 1;
		}
		minY = Double.isNaN(renderer.getYAxisMin()) ? lowY : renderer.getYAxisMin();
		maxY = Double.isNaN(renderer.getYAxisMax()) ? highY : renderer.getYAxisMax();
		if (minY > maxY) {
			minY = 0;
			maxY = 1;
		} else if (minY == maxY) {
			maxY = minY + 1;
		}
		return true;
	}

	private float px(double x) {
		return (float) (left + (x - minX) / (maxX - minX) * (right - left));
	}

	private float py(double y) {
		return (float) (bottom - (y - minY) / (maxY - minY) * (bottom - top));
	}
}

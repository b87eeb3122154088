/*
 * Draws a tooltip box whose bottom-left corner sits at (startX, startY) and which grows up and to
 * the right, holding three text lines. The setters only store values and do not trigger a redraw,
 * so the caller must invalidate the view to show changes.
 */
package com.callano.gaoyipinapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 折线图上点中一点时的提示框：从 (startX, startY) 向右上画一个圆角框，框里三行依次是
 * 标题（如“当天收益”）、金额和日期。
 */
public class PopupView extends View {

	private float startX, startY;
	private String averageValue = "", valueMoney = "", valueData = "";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PopupView(Context context) {
		super(context);
		// Converts 12 sp to pixels, so the text follows the user's font scale.
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setStartX(float startX) {
		this.startX = startX;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

	public void setAverageValue(String averageValue) {
		this.averageValue = averageValue;
	}

	public void setValueMoney(String valueMoney) {
		this.valueMoney = valueMoney;
	}

	public void setValueData(String valueData) {
		this.valueData = valueData;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String[] lines = { averageValue, valueMoney, valueData };
		float lineHeight = paint.getFontSpacing();
		// Half a line height serves as both the inner margin and the corner radius.
		float padding = lineHeight / 2;
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		// Height is three lines plus two paddings, and width is the widest line plus two paddings.
		// For example, a line height of 20 gives padding 10 and a box 80 px tall.
		RectF box = new RectF(startX, startY - lines.length * lineHeight - 2 * padding,
				startX + width + 2 * padding, startY);
		// Semi-transparent red fill (alpha 200 of 255), then the paint switches to white for the
		// text.
		paint.setColor(Color.argb(200, 228, 57, 60));
		canvas.drawRoundRect(box, padding, padding, paint);
		paint.setColor(Color.WHITE);
		for (int i = 0; i < lines.length; i++) {
			// Each line's baseline sits at the bottom of its slot minus the descent, so descenders
			// stay inside the slot.
			canvas.drawText(lines[i], box.left + padding, box.top + padding + (i + 1) * lineHeight
					- paint.descent(), paint);
		}
	}
}

/*
 * Builds five NumberPickers from the dialog layout, with the year limited to this year and next.
 * Changes to the year or month rerun updateDays so the day range matches the chosen month. setDate
 * sets all values at once, the confirm button reports them through OnBirthListener, and either
 * button closes the dialog.
 */
package com.callano.gaoyipinapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.drarafen.hp.R;

import java.util.Calendar;

/**
 * 选择年、月、日、时、分的对话框。点“确定”时把所选值（不补零的数字文本）交给 OnBirthListener。
 */
public class SelectTimeDialog extends Dialog implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;
	private OnBirthListener onBirthListener;

	public SelectTimeDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_select_time);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Only the current and next year can be chosen, so a year outside that range passed to
		// setDate is limited by NumberPicker as the setDate note describes.
		yearPicker = picker(R.id.wv_birth_year, year, year + 1);
		monthPicker = picker(R.id.wv_birth_month, 1, 12);
		dayPicker = picker(R.id.wv_birth_day, 1, 31);
		hourPicker = picker(R.id.wv_birth_hour, 0, 23);
		minutePicker = picker(R.id.wv_birth_mine, 0, 59);
		yearPicker.setOnValueChangedListener(this);
		monthPicker.setOnValueChangedListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
	}

	private NumberPicker picker(int id, int min, int max) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		return picker;
	}

	/**
	 * 初始时间，月份从 1 起；超出范围的值（如分钟加 5 后的 62）由 NumberPicker 折回或取边界值。
	 */
	public void setDate(int year, int month, int day, int hour, int minute) {
		yearPicker.setValue(year);
		monthPicker.setValue(month);
		// The day maximum is updated before the day is set because NumberPicker.setValue does not
		// fire onValueChange. Without this call, day 31 could stay selectable after switching to a
		// 30-day month.
		updateDays();
		dayPicker.setValue(day);
		hourPicker.setValue(hour);
		minutePicker.setValue(minute);
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	/** 日的上限随年、月变化 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, hence the -1. Setting the day to 1 keeps the calendar inside
		// the chosen month.
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		// Example: month 4 gives a maximum of 30, and NumberPicker lowers a larger current day to
		// that maximum.
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		updateDays();
	}

	@Override
	public void onClick(View v) {
		// Values are sent as plain numbers, so March gives "3", not "03". Cancel and any other
		// click only dismiss.
		if (v.getId() == R.id.btn_myinfo_sure && onBirthListener != null) {
			onBirthListener.onClick("" + yearPicker.getValue(), "" + monthPicker.getValue(),
					"" + dayPicker.getValue(), "" + hourPicker.getValue(), "" + minutePicker.getValue());
		}
		dismiss();
	}

	public interface OnBirthListener {
		void onClick(String year, String month, String day, String hours, String minues);
	}
}

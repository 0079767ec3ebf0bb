/*
 * Shows a themed date picker and reports the chosen day to a callback as epoch milliseconds at
 * local midnight. showWithCallback stores the callback, points current at this dialog and shows
 * it. The positive button handler then reads the picker through current, builds the time and
 * dismisses. onDateChanged moves any date later than now back to today. Below Honeycomb the result
 * is delivered from the dismiss listener instead of a positive button.
 */
package com.eldatix.widget.datepicker;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.DatePicker;

import com.eldatix.common.util.DateUtils;
import com.eldatix.widget.ResultCallback;
import com.eldatix.widget.Styles;

import java.util.Calendar;

public class DateSelectDialog extends DatePickerDialog {

	private Context context;
	/**
	 * Set by showWithCallback; the button handlers report through it.
	 */
	public ResultCallback<Long> callback;
	/**
	 * Set to this dialog by showWithCallback; the positive button and the dismiss listener read the
	 * picker from it.
	 */
	public DateSelectDialog current = null;

	/**
	 * Created in the constructor and replaced by the view passed to onDateChanged; the
	 * pre-Honeycomb dismiss listener reads the date from it.
	 */
	DatePicker datePicker;

	public DateSelectDialog(Context context, int year, int monthOfYear, int dayOfMonth) {
		// The null date-set listener means results reach callers only through callback, never
		// through the platform listener.
		super(context, Styles.common_alert_dialog, null, year, monthOfYear, dayOfMonth);
		this.context = context;
		if (datePicker == null) {
			datePicker = new DatePicker(context);
			// Passing this as listener makes the picker's changes go through the future-date check
			// in onDateChanged.
			datePicker.init(year, monthOfYear, dayOfMonth, this);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
					default:
						break;
					}
				}
			});
			// showWithCallback must run before this button is pressed, because current and
			// callback are set only there.
			super.setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case BUTTON_POSITIVE:
						DatePicker datePicker = current.getDatePicker();
						Calendar calendar = Calendar.getInstance();
						// If the picker is null, these zeros go into the calendar unchanged.
						int _year = 0, _monthOfYear = 0, _dayOfMonth = 0;
						if (datePicker != null) {
							_year = datePicker.getYear();
							_monthOfYear = datePicker.getMonth();
							_dayOfMonth = datePicker.getDayOfMonth();
						}
						// Midnight of the chosen day in the default time zone.
						calendar.set(_year, _monthOfYear, _dayOfMonth, 0, 0, 0);
						// set(y, m, d, h, min, s) leaves the milliseconds from getInstance
						// untouched, so they are cleared here to get an exact midnight.
						calendar.set(Calendar.MILLISECOND, 0);
						callback.onResult(calendar.getTimeInMillis());
						current.dismiss();
						break;
					default:
						break;
					}
				}
			});
		} else {
			setButton(BUTTON_NEGATIVE, "", this);
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Calendar calendar = Calendar.getInstance();
					calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					callback.onResult(calendar.getTimeInMillis());
					current.dismiss();
				}
			});
		}
	}

	/**
	 * Call this rather than show so that callback and current are set before any button handler
	 * runs.
	 */
	public void showWithCallback(ResultCallback<Long> callback) {
		// Keeps the callback on this dialog, so it lives no longer than the dialog.
		this.callback = callback;
		this.current = this;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.current.getDatePicker().setFocusable(true);
			this.current.getDatePicker().setFocusableInTouchMode(true);
		}
		this.current.show();
	}

	/**
	 * Picker months are zero-based, so month 0 is formatted as "-1-" in the string given to
	 * DateUtils.parseTimeMillis.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		datePicker = view;
		long selectedTime = DateUtils.parseTimeMillis(year + "-" + (month + 1) + "-" + day);
		long currentTime = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		// a date in the future is reset to today
		if (selectedTime > currentTime) {
			// Re-initialising with this as listener keeps later changes under the same check.
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		}
	}

}

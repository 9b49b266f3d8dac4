/*
 * Builds a dialog with five wheels for year, month, day, hour and minute, preset to the current
 * moment, and on OK formats the chosen values into one string for the callback. Each wheel gets a
 * TextWheelAdapter wrapping a NumericWheelAdapter. The numeric adapters are kept as fields so
 * wheel indexes can be turned back into values. Changing the year or month swaps the day adapter's
 * inner range, and WheelView's data observer then clamps the selected day into the new month. The
 * dialog is built once in the constructor and reused by every showDateChooseDialog call.
 */
package com.lanlevan.vr.ui.common.TimeDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.TimeDialog.widget.WheelView;
import com.lanlevan.vr.ui.common.TimeDialog.widget.adapters.NumericWheelAdapter;
import com.lanlevan.vr.ui.common.TimeDialog.widget.adapters.TextWheelAdapter;

import java.util.Calendar;

/**
 * 日期时间选择对话框: 年、月、日、时、分五个滚轮, 确定后把 "yyyy年MM月dd日 HH:mm" 交给回调
 */
public class DateChooseWheelViewDialog implements View.OnClickListener {

    /**
     * Receives the chosen moment; the OK handler here always passes false as longTimeChecked.
     */
    public interface DateChooseInterface {
        void getDateTime(String time, boolean longTimeChecked);
    }

    /**
     * Number of years after the current one; the year wheel spans the current year through current
     * year + 10, which is 11 entries.
     */
    private static final int YEARS = 10;
    private final DateChooseInterface dateChooseInterface;
    private final Dialog dialog;
    private final TextView titleView;
    private final WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private final NumericWheelAdapter years, months, hours, minutes;
    /**
     * Kept as a field because updateDays replaces its inner range instead of setting a new adapter
     * on the day wheel.
     */
    private final TextWheelAdapter dayAdapter;

    public DateChooseWheelViewDialog(Context context, DateChooseInterface dateChooseInterface) {
        this.dateChooseInterface = dateChooseInterface;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_choose, null);
        titleView = (TextView) view.findViewById(R.id.tv_date_title);
        yearWheel = (WheelView) view.findViewById(R.id.wv_year);
        monthWheel = (WheelView) view.findViewById(R.id.wv_month);
        dayWheel = (WheelView) view.findViewById(R.id.wv_day);
        hourWheel = (WheelView) view.findViewById(R.id.wv_hour);
        minuteWheel = (WheelView) view.findViewById(R.id.wv_minute);
        view.findViewById(R.id.btn_date_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_date_cancel).setOnClickListener(this);

        Calendar now = Calendar.getInstance();
        years = new NumericWheelAdapter(now.get(Calendar.YEAR), now.get(Calendar.YEAR) + YEARS, "%d年");
        months = new NumericWheelAdapter(1, 12, "%02d月");
        hours = new NumericWheelAdapter(0, 23, "%02d时");
        minutes = new NumericWheelAdapter(0, 59, "%02d分");
        dayAdapter = new TextWheelAdapter(context, new NumericWheelAdapter(1, 31, "%02d日"));
        yearWheel.setViewAdapter(new TextWheelAdapter(context, years));
        monthWheel.setViewAdapter(new TextWheelAdapter(context, months));
        dayWheel.setViewAdapter(dayAdapter);
        hourWheel.setViewAdapter(new TextWheelAdapter(context, hours));
        minuteWheel.setViewAdapter(new TextWheelAdapter(context, minutes));

        // Shared by the year and month wheels because the day count depends on both: February has
        // 29 days in a leap year and 28 otherwise.
        WheelView.OnWheelChangedListener monthChanged = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        yearWheel.addChangingListener(monthChanged);
        monthWheel.addChangingListener(monthChanged);
        // Month index 0-11 matches Calendar.MONTH, which is zero-based. The month is selected and
        // updateDays is run before today's day is chosen, so the day index is clamped against this
        // month's real length. updateDays is called explicitly because the listener fires only
        // when the index actually changes, which does not happen in January.
        monthWheel.setCurrentItem(now.get(Calendar.MONTH));
        updateDays();
        dayWheel.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        hourWheel.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentItem(now.get(Calendar.MINUTE));

        dialog = new Dialog(context);
        dialog.setContentView(view);
    }

    /** 当月天数 */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        // clear() resets every field, so only year, month and day 1 are set; the month is the
        // zero-based wheel index. For a non-leap February, getActualMaximum returns 28, so the day
        // wheel gets 1..28 and a selected index 30 (the 31st) is clamped to 27.
        month.set(years.getValue(yearWheel.getCurrentItem()), monthWheel.getCurrentItem(), 1);
        dayAdapter.setAdapter(new NumericWheelAdapter(1, month.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日"));
    }

    public void setDateDialogTitle(String title) {
        titleView.setText(title);
    }

    public void showDateChooseDialog() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_date_ok && dateChooseInterface != null) {
            // The day is the index + 1 because the day range always starts at 1; the other values
            // go through their adapters. Example: month index 2, day index 4, hour 9 and minute 5
            // give "03月05日 09:05" after the year.
            String time = String.format("%d年%02d月%02d日 %02d:%02d",
                    years.getValue(yearWheel.getCurrentItem()),
                    months.getValue(monthWheel.getCurrentItem()),
                    dayWheel.getCurrentItem() + 1,
                    hours.getValue(hourWheel.getCurrentItem()),
                    minutes.getValue(minuteWheel.getCurrentItem()));
            dateChooseInterface.getDateTime(time, false);
        }
        // Runs for both buttons, so OK and cancel both close the dialog; a null callback only
        // skips delivering the result.
        dialog.dismiss();
    }
}

/*
 * Adds or subtracts a typed number of days to a chosen date and shows the start date, the
 * direction, the count and the result in one sentence. The field date is the only state. initView
 * shows it, the picker dialog overwrites it, and the calculate branch works on a clone. Because of
 * the clone, every calculation starts from the shown date, not from the last result.
 */
package com.alroren.transmissiontwo.ui.mime.calender;

import android.app.DatePickerDialog;
import android.view.View;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.util.ToastUtils;
import com.alroren.transmissiontwo.databinding.FraCalenderBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date plus (rb_after) or minus (rb_before) the days typed in et_days. The start date is today
 * until one is picked with tv_date.
 */
public class CalenderFragment extends BaseFragment<FraCalenderBinding, TypedRecord> {

    /**
     * Holds the current time of day as well, but only its year, month and day are ever shown or
     * changed by the picker.
     */
    private final Calendar date = Calendar.getInstance();

    public static CalenderFragment newInstance() {
        return new CalenderFragment();
    }

    /**
     * Zero-padded year-month-day, so the ninth of March shows month 03 and day 09.
     * IntervalFragment uses it too. A new formatter is made on each call, so no formatter state is
     * shared between callers.
     */
    static String format(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_calender;
    }

    @Override
    public void initView() {
        binding.tvDate.setText(format(date));
    }

    @Override
    public void bindEvent() {
        // One listener serves every clickable view in the layout; onClickCallback tells them apart
        // by id.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.tv_date:
                new DatePickerDialog(mContext, (view, year, month, day) -> {
                    // The picker's month is zero-based like Calendar's, so it is passed through
                    // unchanged.
                    date.set(year, month, day);
                    binding.tvDate.setText(format(date));
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_calculate:
                String days = binding.etDays.getText().toString();
                int n;
                try {
                    // Empty text, non-digits or a number beyond the int range fail here, show the
                    // hint and compute nothing. A typed "-5" parses, so with rb_after checked it
                    // moves backwards.
                    n = Integer.parseInt(days);
                } catch (NumberFormatException e) {
                    ToastUtils.show(getString(R.string.screens_days_hint));
                    break;
                }
                boolean after = binding.rbAfter.isChecked();
                // The clone leaves date as it was. add rolls over into the next month or year, so
                // the 30th of a 31-day month plus 3 days gives the 2nd of the next month.
                Calendar result = (Calendar) date.clone();
                result.add(Calendar.DAY_OF_MONTH, after ? n : -n);
                binding.tvResult.setText(getString(R.string.screens_result_date, format(date),
                        getString(after ? R.string.screens_after : R.string.screens_before), n, format(result)));
                break;
        }
    }
}

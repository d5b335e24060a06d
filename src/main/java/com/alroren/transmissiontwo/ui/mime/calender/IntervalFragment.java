/*
 * Counts calendar days from a start date to an end date, each chosen with the same picker helper.
 * start and end keep their values across calculations. daysBetween ignores the time of day on both
 * and compares UTC midnights.
 */
package com.alroren.transmissiontwo.ui.mime.calender;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.TypedRecord;
import com.alroren.transmissiontwo.databinding.FraIntervalBinding;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The number of days between the start and the end date (both today until picked); negative when
 * the end comes first.
 */
public class IntervalFragment extends BaseFragment<FraIntervalBinding, TypedRecord> {

    /**
     * Both keep the current time of day from creation; only their year, month and day matter to
     * daysBetween.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public static IntervalFragment newInstance() {
        return new IntervalFragment();
    }

    /**
     * Whole days from a to b by calendar date, counted in UTC so a daylight-saving change cannot
     * make a day 23 hours long.
     */
    static long daysBetween(Calendar a, Calendar b) {
        // Both values are UTC midnights, so the difference is an exact multiple of a day and the
        // division never truncates. Start on the 1st and end on the 11th of one month gives 10;
        // swapped, it gives -10.
        return (utcDay(b) - utcDay(a)) / (24L * 60 * 60 * 1000);
    }

    private static long utcDay(Calendar c) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes hours, minutes, seconds and milliseconds; set(y, m, d) alone would leave
        // the current time in them.
        utc.clear();
        utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_interval;
    }

    @Override
    public void initView() {
        binding.tvStartDate.setText(CalenderFragment.format(start));
        binding.tvEndDate.setText(CalenderFragment.format(end));
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date:
                pick(start, binding.tvStartDate);
                break;
            case R.id.tv_end_date:
                pick(end, binding.tvEndDate);
                break;
            case R.id.tv_calculate:
                // The same day for start and end gives 0.
                binding.tvResult.setText(getString(R.string.screens_result_days, daysBetween(start, end)));
                break;
        }
    }

    /**
     * Shared by both date labels. The dialog opens on c's current date, and the chosen day is
     * written into c and shown in tv.
     */
    private void pick(Calendar c, TextView tv) {
        new DatePickerDialog(mContext, (view, year, month, day) -> {
            c.set(year, month, day);
            tv.setText(CalenderFragment.format(c));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}

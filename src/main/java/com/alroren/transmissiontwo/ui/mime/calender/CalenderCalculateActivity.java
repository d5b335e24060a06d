/*
 * Keeps both fragments in fl_container and switches tabs by showing and hiding them, never by
 * replacing one. The tab colours follow which fragment is hidden: blue marks the visible tab and
 * grey the other.
 */
package com.alroren.transmissiontwo.ui.mime.calender;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.TypedRecord;
import com.alroren.transmissiontwo.databinding.ActivityCalenderCalculateBinding;

/**
 * Date calculation with two tabs: tv_tab_01 shows CalenderFragment (a date plus or minus a number
 * of days), tv_tab_02 shows IntervalFragment (the days between two dates). Both fragments stay
 * added, so their input survives a tab switch.
 */
public class CalenderCalculateActivity extends BaseActivity<ActivityCalenderCalculateBinding, TypedRecord> {

    private Fragment calender;
    private Fragment interval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_calender_calculate);
    }

    @Override
    public void initView() {
        // After a recreation the fragment manager has brought both back already.
        calender = getSupportFragmentManager().findFragmentByTag("calender");
        interval = getSupportFragmentManager().findFragmentByTag("interval");
        // Only calender is checked, because both fragments are added in one transaction, so either
        // both exist or neither does.
        if (calender == null) {
            calender = CalenderFragment.newInstance();
            interval = IntervalFragment.newInstance();
            // commitNow instead of commit, so the fragments exist and interval is hidden before
            // isHidden is read below.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, calender, "calender")
                    .add(R.id.fl_container, interval, "interval")
                    .hide(interval)
                    .commitNow();
        }
        // The colours come from interval's hidden state, so after a recreation they match the tab
        // that was showing.
        binding.tvTab01.setTextColor(interval.isHidden() ? Color.BLUE : Color.GRAY);
        binding.tvTab02.setTextColor(interval.isHidden() ? Color.GRAY : Color.BLUE);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_tab_01:
                showTab(calender, interval);
                binding.tvTab01.setTextColor(Color.BLUE);
                binding.tvTab02.setTextColor(Color.GRAY);
                break;
            case R.id.tv_tab_02:
                showTab(interval, calender);
                binding.tvTab01.setTextColor(Color.GRAY);
                binding.tvTab02.setTextColor(Color.BLUE);
                break;
        }
    }

    private void showTab(Fragment show, Fragment hide) {
        // Applies the switch at once; tapping the tab that is already shown just shows it again
        // and changes nothing.
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commitNow();
    }
}

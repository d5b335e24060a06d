/*
 * Builds one radio button per entry of UnitKind.KINDS and shows a converter fragment for whichever
 * button is checked. Each button's tag holds its index into KINDS, and that index is all the
 * fragment is given.
 */
package com.alroren.transmissiontwo.ui.mime.conversion;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.TypedRecord;
import com.alroren.transmissiontwo.databinding.ActivityUnitConversionBinding;

/**
 * Unit conversion: one radio button per kind in UnitKind.KINDS; the checked kind's converter
 * (UnitConverterFragment) fills fl_container.
 */
public class UnitConversionActivity extends BaseActivity<ActivityUnitConversionBinding, TypedRecord> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_unit_conversion);
    }

    @Override
    public void initView() {
        for (int i = 0; i < UnitKind.KINDS.length; i++) {
            RadioButton rb = new RadioButton(mContext);
            // Generated ids keep the buttons distinct, which RadioGroup needs to keep exactly one
            // checked.
            rb.setId(View.generateViewId());
            rb.setTag(i);
            rb.setText(UnitKind.KINDS[i].name);
            binding.rgKind.addView(rb);
        }
        binding.rgKind.setOnCheckedChangeListener((group, checkedId) -> {
            // The index comes from the tag, because the ids are generated and say nothing about
            // position.
            int kind = (int) group.findViewById(checkedId).getTag();
            // commitNow swaps the container's content before the listener returns, so only one
            // converter is ever shown.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, UnitConverterFragment.newInstance(kind))
                    .commitNow();
        });
        // Checking the first button fires the listener set just above, so the first kind opens by
        // default. The listener must be in place before this line.
        binding.rgKind.check(binding.rgKind.getChildAt(0).getId());
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}

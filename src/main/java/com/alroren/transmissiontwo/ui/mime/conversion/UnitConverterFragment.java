/*
 * Converts one number between two units of one kind, taken from UnitKind.KINDS by the index in the
 * arguments. A text watcher and a shared spinner listener both call convert. convert parses the
 * text, converts through UnitKind and formats the result, so the result always follows the latest
 * input.
 */
package com.alroren.transmissiontwo.ui.mime.conversion;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.TypedRecord;
import com.alroren.transmissiontwo.databinding.ActivityUnitConverterChildBinding;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Converter for one kind (argument "kind", an index into UnitKind.KINDS): the value typed in
 * et_value, read in the sp_from unit, is shown in the sp_to unit as soon as any of them changes.
 */
public class UnitConverterFragment extends BaseFragment<ActivityUnitConverterChildBinding, TypedRecord> {

    /**
     * Set in initView from the argument; convert reads its units and factors through it.
     */
    private UnitKind kind;

    /**
     * The index travels in the arguments, so a fragment recreated by the system gets the same kind
     * back.
     */
    public static UnitConverterFragment newInstance(int kind) {
        UnitConverterFragment fragment = new UnitConverterFragment();
        Bundle args = new Bundle();
        args.putInt("kind", kind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_unit_converter_child;
    }

    @Override
    public void initView() {
        kind = UnitKind.KINDS[getArguments().getInt("kind")];
        // Both spinners share one adapter over the same unit names, so a position means the same
        // unit on either side.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, kind.units);
        binding.spFrom.setAdapter(adapter);
        binding.spTo.setAdapter(adapter);
        // Starts by converting unit 0 to unit 1, so the two sides differ. Every kind has at least
        // three units, so position 1 always exists.
        binding.spTo.setSelection(1);
    }

    @Override
    public void bindEvent() {
        binding.etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the conversion, including clearing the field.
                convert();
            }
        });
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                convert();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        binding.spFrom.setOnItemSelectedListener(listener);
        binding.spTo.setOnItemSelectedListener(listener);
    }

    @Override
    public void onClickCallback(View v) {
    }

    /**
     * Shows the result to 10 significant digits without trailing zeros, e.g. 1 英里 → "1.609344 千米".
     * An input that is not yet a number ("", "-", ".") clears the result.
     */
    private void convert() {
        double value;
        try {
            value = Double.parseDouble(binding.etValue.getText().toString());
        } catch (NumberFormatException e) {
            binding.tvResult.setText("");
            return;
        }
        int to = binding.spTo.getSelectedItemPosition();
        double result = kind.convert(value, binding.spFrom.getSelectedItemPosition(), to);
        // new BigDecimal(double) keeps the exact binary value, so 0.1 expands to many digits.
        // Rounding to 10 significant digits removes that noise. stripTrailingZeros turns
        // 1.600000000 into 1.6, and toPlainString writes 1000 instead of the 1E+3 that stripping
        // produces.
        String text = new BigDecimal(result).round(new MathContext(10)).stripTrailingZeros().toPlainString();
        binding.tvResult.setText(text + " " + kind.units[to]);
    }
}

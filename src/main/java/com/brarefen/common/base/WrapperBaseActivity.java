/*
 * Adds toolbar helpers to BaseActivity for layouts that include view_toolbar. Each getter looks
 * its view up again by id, so all of them need that layout set as content first; otherwise
 * findViewById returns null.
 */
package com.brarefen.common.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brarefen.common.R;

/**
 * A BaseActivity whose layout includes view_toolbar: a back image on the left (closes the screen),
 * the title, and a right image that is hidden until showRightImage.
 */
public abstract class WrapperBaseActivity<V extends ViewDataBinding, P extends BasePresenter> extends BaseActivity<V, P> {

    protected void initToolBar(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        getImageViewLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /** The toolbar's own view: the root of the included view_toolbar. */
    public View getToolBar() {
        // Relies on tv_title sitting directly in the toolbar's root view; if it were moved into a
        // nested group, that group would be returned instead.
        return (View) findViewById(R.id.tv_title).getParent();
    }

    public ImageView getImageViewLeft() {
        return findViewById(R.id.iv_title_back);
    }

    public ImageView getImageViewRight() {
        return findViewById(R.id.iv_title_right);
    }

    public void showRightImage() {
        getImageViewRight().setVisibility(View.VISIBLE);
    }

    /** Right image clicks go to onClickCallback, with the id iv_title_right. */
    public void setRightImageOnClickListener() {
        // Passes the activity itself, so BaseActivity has to implement View.OnClickListener.
        getImageViewRight().setOnClickListener(this);
    }
}

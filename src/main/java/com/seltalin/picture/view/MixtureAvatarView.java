/*
 * A square container that stacks a background image view under an AvatarView, both filling the
 * whole square. onMeasure chooses one side length and measures both children exactly to it;
 * onLayout then places both at the same full bounds. Callers fill in content through the two
 * getters.
 */
package com.seltalin.picture.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MixtureAvatarView extends ViewGroup {
    private AppCompatImageView backgroundView;
    private AvatarView avatarView;

    public MixtureAvatarView(@NonNull Context context) {
        this(context, null);
    }

    public MixtureAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixtureAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        backgroundView = new AppCompatImageView(getContext());
        // Added first, so it draws beneath the avatar.
        addView(backgroundView, generateDefaultLayoutParams());
        avatarView = new AvatarView(getContext());
        addView(avatarView, generateDefaultLayoutParams());
    }


    public AvatarView getIvAvatar() {
        return avatarView;
    }

    public AppCompatImageView getIvBackground() {
        return backgroundView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measured size is used instead of l, t, r, b so the children match the square chosen in
        // onMeasure.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        backgroundView.layout(0, 0, w, h);
        avatarView.layout(0, 0, w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int w;
        // Exact width wins, else exact height, else the suggested minimum; e.g. width AT_MOST 500
        // and height EXACTLY 300 give 300x300.
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.EXACTLY) {
                w = width;
            } else {
                w = height;
            }
        } else {
            w = getSuggestedMinimumWidth();
        }
        setMeasuredDimension(w, w);
        // Both children are measured to exactly w by w, matching the bounds onLayout gives them.
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY));
    }
}

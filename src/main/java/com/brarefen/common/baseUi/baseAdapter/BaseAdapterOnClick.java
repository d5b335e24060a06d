/*
 * data is an untyped Object, so the receiver casts it to the item type it expects.
 */
package com.brarefen.common.baseUi.baseAdapter;

import android.view.View;

/**
 * Click on a list item or one of its views: the view, the item position and the item.
 */
public interface BaseAdapterOnClick {
    void baseOnClick(View view, int position, Object data);
}

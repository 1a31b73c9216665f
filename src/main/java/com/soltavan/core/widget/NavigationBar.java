/*
 * Custom view that, as soon as it is constructed, gives itself a fixed id and inflates its bar
 * layout as its own children, so its content exists before the constructor returns.
 */
package com.soltavan.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.BaseScreenView;

import res.AdState;
import res.LayoutIds;

public class NavigationBar extends BaseScreenView {

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateContent(context);
    }

    public void inflateContent(Context context) {
        this.setId(AdState.navigationBarId);
        View.inflate(this.context, LayoutIds.navigationBarLayout, this);
    }
}

package com.norvilor.FloatActionButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the Clans floating action menu; its FloatingActionButton children are the
 * menu items.
 */
public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {

    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

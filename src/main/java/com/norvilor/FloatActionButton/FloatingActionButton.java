package com.norvilor.FloatActionButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the Clans floating action button.
 */
public class FloatingActionButton extends com.github.clans.fab.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

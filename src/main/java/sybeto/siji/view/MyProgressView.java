/*
 * A ProgressBar with the horizontal style, because both constructors pass
 * progressBarStyleHorizontal as the default style attribute.
 */
package sybeto.siji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 进度页的横向进度条
 */
public class MyProgressView extends ProgressBar {

    public MyProgressView(Context context) {
        this(context, null);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}

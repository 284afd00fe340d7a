// Stand-in for RongCloud IMKit's ProviderContainerView (host: IM server SDK): holds the view a row
// provider makes, made once per provider.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

public class ProviderContainerView extends FrameLayout {
    private IContainerItemProvider current;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View inflate(IContainerItemProvider provider) {
        if (provider != current || getChildCount() == 0) {
            removeAllViews();
            addView(provider.newView(getContext(), this));
            current = provider;
        }
        return getChildAt(0);
    }
}

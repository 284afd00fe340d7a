// Stand-in for the Baidu map SDK (host: map renderer): the TextureView variant, the same plain view; custom styles are only kept.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    private String stylePath;
    private boolean styleEnabled;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMapCustomStylePath(String path) {
        stylePath = path;
    }

    public void setMapCustomStyleEnable(boolean enable) {
        styleEnabled = enable;
    }
}

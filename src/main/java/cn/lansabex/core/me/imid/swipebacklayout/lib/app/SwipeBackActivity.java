/*
 * Activity base that makes its window transparent and, once the content exists, moves that content
 * into a SwipeBackLayout. The layout is created in onCreate and attached in onPostCreate, which
 * runs after a subclass's onCreate has called setContentView. The two public methods only pass
 * through to the layout, so they work only after onCreate.
 */
package cn.lansabex.core.me.imid.swipebacklayout.lib.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.lansabex.core.me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * 可从左边缘划动关闭的 Activity。窗口背景移到内容上，划动时露出下层页面
 * （需主题 windowIsTranslucent 才能看到下层页面）。
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }
}

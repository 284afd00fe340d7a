/*
 * Shows a full-screen dialog with a transparent background holding a large image and a RadioButton
 * tab placed over the screen position of an anchor view. The constructor builds the content,
 * positions the tab, sizes the image and shows the dialog straight away. The tab is placed in two
 * passes: first the anchor's absolute screen coordinates become the tab's margins, then 100 ms
 * later the top margin is corrected by the content's own screen offset. restart repeats that
 * placement while the dialog is showing. The close button dismisses the dialog and then notifies
 * the optional OnCloseListener.
 */
package cn.lansabex.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.lansabex.core.R;
import cn.lansabex.core.utils.DensityUtils;

import com.apkfuns.logutils.LogUtils;

public class MaskActPop extends Dialog {

    int imageId;
    View anchor, content;
    OnCloseListener listener;
    Context context;
    RadioButton tab;

    /**
     * Re-runs the two-pass tab placement from initPop against the anchor's current position, and
     * returns at once when the dialog is not showing.
     */
    public void restart() {
        if (!this.isShowing()) return;
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tab.getLayoutParams();
        llp.topMargin = location[1];
        llp.leftMargin = location[0];
        LogUtils.d("topMargin1->anchor  " + location[1]);
        tab.setLayoutParams(llp);

        // The content's screen position is read 100 ms later, once it is on screen, to correct the
        // first pass.
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location2 = new int[2];
                content.getLocationOnScreen(location2);

                LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) tab.getLayoutParams();
                if (location2[1] != location[1]) {
                    llp2.topMargin = location[1] - location2[1];
                }
                LogUtils.d("topMargin1->ac  " + location2[1]);
                tab.setLayoutParams(llp2);
            }
        }, 100);
    }

    /**
     * 构造函数
     *
     * @param context   上下文
     * @param anchor    位置锚点
     * @param imageId   显示的图片
     */
    public MaskActPop(Context context, View anchor, int imageId) {
        super(context);
        this.imageId = imageId;
        this.anchor = anchor;
        this.context = context;
        initPop();
    }

    private void initPop() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Must come before setContentView below, because a window feature cannot be requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        content = View.inflate(context, R.layout.pop_act, null);
        tab = (RadioButton) content.findViewById(R.id.main_rb_kuaiyun);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tab.getLayoutParams();
        llp.topMargin = location[1];
        llp.leftMargin = location[0];
        LogUtils.d("topMargin1->anchor  " + location[1]);
        tab.setLayoutParams(llp);

        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location2 = new int[2];
                content.getLocationOnScreen(location2);

                LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) tab.getLayoutParams();
                // Margins are measured from the content's top, which may not be the screen top.
                // For example, an anchor at y 1700 and content at y 60 give a topMargin of 1640,
                // which puts the tab over the anchor.
                if (location2[1] != location[1]) {
                    llp2.topMargin = location[1] - location2[1];
                }
                LogUtils.d("topMargin1->ac  " + location2[1]);
                tab.setLayoutParams(llp2);
            }
        }, 100);

        LogUtils.e("-->" + location[1] + "," + location[0]);

        ImageView imageView = (ImageView) content.findViewById(R.id.act_imgag);

        imageView.setImageResource(imageId);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image spans the screen width less 28 dp at a 4:5 width-to-height ratio, stretched by
        // FIT_XY. On a 1080 px screen at density 3 the width is 1080 - 84 = 996 and the height is
        // 1245.
        lp.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 28);
        lp.height = (int) (1.25d * lp.width);
        imageView.setLayoutParams(lp);

        setContentView(content);
        // Shown from inside the constructor, so creating an instance displays it immediately.
        show();

        content.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.close();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Attributes are applied after super.show, sizing the window to the full screen and
        // letting the layout extend under the status and navigation bars.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DensityUtils.getScreenWidth(context);
        lp.height = DensityUtils.getScreenHeight(context);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Called only from the close button, after the dialog has been dismissed.
     */
    public interface OnCloseListener {
        public void close();
    }
}

/*
 * Extends the support-library bottom sheet dialog so the sheet container has a transparent
 * background, opens fully expanded, and can optionally refuse to be swiped away. The container is
 * found by the design_bottom_sheet id in onStart and again in show. It is cached in bottomSheet
 * for later calls such as setMinHeight. Closing the dialog first tries to hide the soft keyboard.
 */
package cn.lansabex.core.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import cn.lansabex.core.R;

public class BottomSheetDialogCircle extends BottomSheetDialog {

    private FrameLayout bottomSheet;
    /**
     * Read only inside show, so it must be set before show is called to have any effect; true
     * keeps the default swipe-to-hide behaviour.
     */
    private boolean canSwipeClose = true;

    public BottomSheetDialogCircle(@NonNull Context context) {
        super(context);
    }

    public BottomSheetDialogCircle(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public FrameLayout getBottomSheet() {
        return bottomSheet;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public void setCanSwipeClose(boolean canSwipeClose) {
        this.canSwipeClose = canSwipeClose;
    }

    @Override
    public void show() {
        super.show();
        bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if(bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            // With hideable off, dragging the sheet down can no longer move it to the hidden
            // state, so the dialog cannot be closed that way.
            if(!canSwipeClose) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setHideable(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Needs bottomSheet, which is set only by show or onStart, so call this after the dialog is
     * shown. The sheet is expanded first, and the peek height then sets the collapsed height it
     * settles at when dragged down.
     */
    public void setMinHeight(int minHeight) {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(minHeight);
    }

    @Override
    public void dismiss() {
        try {
            // Any exception here, for example when no view currently has focus, is only printed,
            // so the dismissal below still happens.
            InputMethodManager imm= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
        super.dismiss();
    }
}

/*
 * Connects EvaluateActivity's view fields to the layout views with matching ids and sends clicks
 * on the submit view to onViewClicked. It can be built from the activity alone, searching its
 * window's decor view, or with an explicit root view. unbind clears the fields and the click
 * listener and may run only once; a second call throws IllegalStateException.
 */
package sybeto.siji.ui.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private EvaluateActivity target;

    /**
     * Kept apart from the target's field so unbind can still remove the listener after it nulls
     * that field.
     */
    private View submitView;

    @UiThread
    public EvaluateActivity_ViewBinding(EvaluateActivity target) {
        // The decor view is used as the root so every id in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the description
        // string names the field in that error.
        target.mUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mUserHead'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mRecyclerAssess = Utils.findRequiredViewAsType(source, R.id.recycler_assess, "field 'mRecyclerAssess'", RecyclerView.class);
        target.mRecyclerTag = Utils.findRequiredViewAsType(source, R.id.recycler_tag, "field 'mRecyclerTag'", RecyclerView.class);
        target.mEvContent = Utils.findRequiredViewAsType(source, R.id.ev_content, "field 'mEvContent'", EditText.class);
        View view;
        // One lookup serves both the field and the click handler, so the description names both.
        view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
        target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
        submitView = view;
        // The debouncing listener ignores clicks that follow a handled one until its posted reset
        // runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLeftNum = Utils.findRequiredViewAsType(source, R.id.left_num, "field 'mLeftNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluateActivity target = this.target;
        // The check comes before clearing, and target is nulled first, so a repeated call fails at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserHead = null;
        target.mUserName = null;
        target.mRecyclerAssess = null;
        target.mRecyclerTag = null;
        target.mEvContent = null;
        target.mSubmit = null;
        target.mLeftNum = null;

        // Removing the listener drops its reference to the activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}

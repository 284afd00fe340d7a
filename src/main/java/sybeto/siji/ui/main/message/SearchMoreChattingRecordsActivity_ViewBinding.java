/*
 * Butter Knife binding that looks up the search field, header label and list by id and assigns
 * them into the activity's fields. It fails fast if a view is missing or of the wrong type, and
 * unbind clears them.
 */
package sybeto.siji.ui.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sybeto.siji.R;

public class SearchMoreChattingRecordsActivity_ViewBinding implements Unbinder {
    private SearchMoreChattingRecordsActivity target;

    @UiThread
    public SearchMoreChattingRecordsActivity_ViewBinding(SearchMoreChattingRecordsActivity target) {
        // Uses the window's decor view as the root to search for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchMoreChattingRecordsActivity_ViewBinding(SearchMoreChattingRecordsActivity target, View source) {
        this.target = target;

        target.searchMessage = Utils.findRequiredViewAsType(source, R.id.search_message, "field 'searchMessage'", EditText.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.showFilterNum, "field 'mTitleTextView'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchMoreChattingRecordsActivity target = this.target;
        // Unbinding twice throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchMessage = null;
        target.mTitleTextView = null;
        target.recycler = null;
    }
}

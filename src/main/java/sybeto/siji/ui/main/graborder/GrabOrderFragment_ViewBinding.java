/*
 * Connects a GrabOrderFragment to the views of its inflated layout, and later releases them. The
 * constructor looks up twenty-two views by id under the given root and casts each to its expected
 * type. It stores each one in a field of the fragment, and unbind sets those same twenty-two
 * fields back to null. The binding keeps the fragment in a single field that unbind clears, so
 * unbind can succeed only once per binding and must come after construction.
 */
package sybeto.siji.ui.main.graborder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import sybeto.siji.R;
import sybeto.siji.utils.GradientTextView;
import sybeto.siji.view.SupeiView;

public class GrabOrderFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, which is null once unbind has run; that null is how a second unbind is
   * detected.
   */
  private GrabOrderFragment target;

  /**
   * Runs on the UI thread, where source is the root view to search. The fragment's fields are
   * written in place, so they hold views only after this returns.
   */
  @UiThread
  public GrabOrderFragment_ViewBinding(GrabOrderFragment target, View source) {
    this.target = target;

    // Each lookup throws if no view with that id exists under source or the view is not of the
    // named class; the quoted field name only labels that error. A layout missing any one of these
    // ids therefore cannot be bound at all.
    target.mGrabOrderMessage = Utils.findRequiredViewAsType(source, R.id.grab_order_message, "field 'mGrabOrderMessage'", ImageView.class);
    target.mGrabTopStatus = Utils.findRequiredViewAsType(source, R.id.grab_top_status, "field 'mGrabTopStatus'", GradientTextView.class);
    target.mGrabTopStatusSupei = Utils.findRequiredViewAsType(source, R.id.grab_top_status_supei, "field 'mGrabTopStatusSupei'", TextView.class);
    target.mGrabRecycler = Utils.findRequiredViewAsType(source, R.id.grab_recycler, "field 'mGrabRecycler'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.mGrabOrderMessageDot = Utils.findRequiredViewAsType(source, R.id.grab_order_message_dot, "field 'mGrabOrderMessageDot'", TextView.class);
    target.mMainRbKuaiyun = Utils.findRequiredViewAsType(source, R.id.main_rb_kuaiyun, "field 'mMainRbKuaiyun'", TextView.class);
    target.mMainRbSupei = Utils.findRequiredViewAsType(source, R.id.main_rb_supei, "field 'mMainRbSupei'", TextView.class);
    target.mMainRg = Utils.findRequiredViewAsType(source, R.id.main_rg, "field 'mMainRg'", LinearLayout.class);
    target.mFlKuaiyun = Utils.findRequiredViewAsType(source, R.id.fl_kuaiyun, "field 'mFlKuaiyun'", FrameLayout.class);
    target.mFlSupei = Utils.findRequiredViewAsType(source, R.id.fl_supei, "field 'mFlSupei'", FrameLayout.class);
    target.mSupeiView = Utils.findRequiredViewAsType(source, R.id.supeiView, "field 'mSupeiView'", SupeiView.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.main_kuaiyun_top_rl, "field 'topRl'", RelativeLayout.class);
    target.grabStop = Utils.findRequiredViewAsType(source, R.id.grab_top_status_stop, "field 'grabStop'", TextView.class);
    target.supeiStop = Utils.findRequiredViewAsType(source, R.id.grab_top_status_supei_stop, "field 'supeiStop'", TextView.class);
    target.mGrabTopStatusFl = Utils.findRequiredViewAsType(source, R.id.grab_top_status_fl, "field 'mGrabTopStatusFl'", FrameLayout.class);
    target.mSuPeiFl = Utils.findRequiredViewAsType(source, R.id.grab_top_status_supei_fl, "field 'mSuPeiFl'", FrameLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.address_refresh = Utils.findRequiredViewAsType(source, R.id.address_refresh, "field 'address_refresh'", LinearLayout.class);
    target.iv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
    target.address_ll = Utils.findRequiredViewAsType(source, R.id.grab_address_ll, "field 'address_ll'", LinearLayout.class);
    target.act_progress_ll = Utils.findRequiredViewAsType(source, R.id.act_progress_ll, "field 'act_progress_ll'", LinearLayout.class);
  }

  /**
   * Releases the view references so the fragment holds nothing from the old layout once its views
   * are gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local and the field is cleared before the view fields are
    // nulled. A repeated call then hits the null check and throws instead of clearing twice.
    GrabOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor filled, in the same order, so a field added to one
    // list must also be added to the other.
    target.mGrabOrderMessage = null;
    target.mGrabTopStatus = null;
    target.mGrabTopStatusSupei = null;
    target.mGrabRecycler = null;
    target.mSwipeRefresh = null;
    target.mGrabOrderMessageDot = null;
    target.mMainRbKuaiyun = null;
    target.mMainRbSupei = null;
    target.mMainRg = null;
    target.mFlKuaiyun = null;
    target.mFlSupei = null;
    target.mSupeiView = null;
    target.topRl = null;
    target.grabStop = null;
    target.supeiStop = null;
    target.mGrabTopStatusFl = null;
    target.mSuPeiFl = null;
    target.address = null;
    target.address_refresh = null;
    target.iv_refresh = null;
    target.address_ll = null;
    target.act_progress_ll = null;
  }
}

/*
 * Marks the view GatherPointPresenter reports to, adding nothing beyond LoadingView.
 */
package sybeto.siji.ui.main.graborder.siji;

import sybeto.siji.base.LoadingView;

public interface GatherPointView extends LoadingView {
}

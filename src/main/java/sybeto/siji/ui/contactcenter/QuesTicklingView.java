/*
 * View contract that adds no methods beyond those of LoadingView.
 */
package sybeto.siji.ui.contactcenter;

import sybeto.siji.base.LoadingView;

interface QuesTicklingView extends LoadingView {
}

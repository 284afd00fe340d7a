/*
 * The callback through which MainPresenter shows the trip count, alongside LoadingView's progress
 * methods.
 */
package sybeto.siji.ui.main;

import sybeto.siji.base.LoadingView;

public interface MainView extends LoadingView {
    void showTripCount(int tripCount);
}

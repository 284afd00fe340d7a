/*
 * Callbacks LoginPresenter uses to update the countdown button, deliver the login result and
 * report a sent code.
 */
package sybeto.siji.ui.login;

import sybeto.siji.base.LoadingView;
import sybeto.siji.model.DriverLoginModel;

interface LoginView extends LoadingView {
    void updateCountdown(boolean over, String des, int countdown);

    void onLoginSuccess(DriverLoginModel loginModel);

    void tryLazyLoad();
}

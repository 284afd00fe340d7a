/*
 * Callbacks a login screen implements so a presenter can drive its countdown button and report
 * each successful account request, on top of LoadingView's progress.
 */
package sybeto.siji.ui.login;

import sybeto.siji.base.LoadingView;
import sybeto.siji.model.DriverLoginModel;

public interface AccountView extends LoadingView {
    void onLoginSuccess(DriverLoginModel loginModel);

    void updateCountdown(boolean over, String des, int countdown);

    void onAccountChecked();

    void onCodeSent();

    void onLicenseVerified();

    void onIdVerified();

    void onDealPasswordSet();
}

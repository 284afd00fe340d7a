/*
 * Presenter for QuesTicklingView that only passes the view to BasePresenter.
 */
package sybeto.siji.ui.contactcenter;

import sybeto.siji.base.BasePresenter;

class QuesTicklingPresenter extends BasePresenter<QuesTicklingView>{

    public QuesTicklingPresenter(QuesTicklingView view) {
        super(view);
    }

}

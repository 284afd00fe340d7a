/*
 * Base presenter that keeps a typed reference to its page so subclasses can reach it.
 */
package sybeto.siji.base;

/**
 * 基础 Presenter：持有页面（view），页面销毁后由页面置空 presenter
 */
public class BasePresenter<V> {
    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }
}

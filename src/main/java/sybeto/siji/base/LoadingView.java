package sybeto.siji.base;

/**
 * 加载框接口：BaseActivity、BaseFragment 和各页面的 View 接口实现
 */
public interface LoadingView {
    void showProgress();

    void dismissProgress();
}

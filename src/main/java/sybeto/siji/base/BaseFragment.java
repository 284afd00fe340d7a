/*
 * Base fragment that inflates its layout once and keeps it across view recreation, binds views
 * with ButterKnife and creates the presenter. Loading is lazy: onActivityCreated,
 * setUserVisibleHint and onHiddenChanged all call lazyLoad, which runs loadData2 and then loadData
 * once the view exists and the fragment is visible and not hidden. Broadcast actions registered
 * here are unregistered in onDestroy. The TakePhoto library handles picking, capturing, cropping
 * and compressing images, with its state, activity results and permission results routed through
 * the matching lifecycle methods.
 */
package sybeto.siji.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lzy.okgo.OkGo;

import java.io.File;

/**
 * 基础 Fragment：布局、presenter、首次可见时懒加载、广播接收、加载框、拍照选图（同 BaseActivity）
 */
public abstract class BaseFragment extends Fragment
        implements TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Kept between onDestroyView and onCreateView, so a recreated view reuses the same inflated
     * layout without inflating again; cleared only in onDestroy.
     */
    protected View rootView;
    /**
     * Created once, together with the first view; null after onDestroy.
     */
    protected BasePresenter presenter;
    private Unbinder unbinder;
    /**
     * 懒加载只做一次；onDestroyView 后重建视图时再加载
     */
    private boolean loaded = false;
    /**
     * One receiver per fragment, created on the first registerActions call and reused by later
     * ones.
     */
    private ActionReceiver receiver;

    /**
     * Created lazily and wrapped by TakePhotoInvocationHandler, so each TakePhoto call first
     * passes through invoke() for a permission check.
     */
    private TakePhoto takePhoto;
    /**
     * Holds a TakePhoto call that is waiting for permissions, so onRequestPermissionsResult can
     * continue it.
     */
    private InvokeParam invokeParam;

    public abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    /**
     * 视图创建后调用，子类在这里找控件、设监听
     */
    public void initViews() {
    }

    public void initView() {
    }

    /**
     * 首次对用户可见时调用
     */
    protected void loadData2() {
    }

    protected void loadData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // TakePhoto restores its saved state from the bundle before the fragment's own onCreate
        // runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // The presenter is created only when the view is first inflated, not when a kept view
            // is returned again.
            presenter = createPresenter();
            initViews();
            initView();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when its activity is created, since
        // setUserVisibleHint may have fired while rootView was still null.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters call this when a page becomes current; before onCreateView, rootView is
        // null and lazyLoad returns.
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers fragments switched with show and hide rather than a pager.
        lazyLoad();
    }

    /**
     * 视图已建好、对用户可见且未加载过时加载一次
     */
    private void lazyLoad() {
        // getUserVisibleHint defaults to true outside a pager, so a plain fragment loads once,
        // after onActivityCreated.
        if (loaded || rootView == null || getActivity() == null || !getUserVisibleHint() || isHidden()) return;
        // Set before the loads, so a visibility callback fired during loading cannot start a
        // second load.
        loaded = true;
        loadData2();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the kept view lets a later onCreateView hand it to a new container; adding a
        // view that still has a parent throws IllegalStateException.
        if (rootView != null && rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void onDestroy() {
        // Cancels every OkGo request tagged with the host activity, including requests the
        // activity itself or sibling fragments made with that tag.
        OkGo.getInstance().cancelTag(getActivity());
        // The receiver is unregistered from whatever activity is attached at this point; with no
        // activity it is only dropped.
        if (null != receiver && getActivity() != null) getActivity().unregisterReceiver(receiver);
        receiver = null;
        // views stay bound: MainSijiActivity.switchTabMode removes a fragment whose click handler still uses them
        unbinder = null;
        presenter = null;
        rootView = null;
        // Clearing these lets a reused instance inflate a new view and run its lazy load again.
        loaded = false;
        super.onDestroy();
    }

    /**
     * 加载框用宿主 BaseActivity 的
     */
    public void showProgress() {
        // Does nothing when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showProgress();
    }

    public void dismissProgress() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).dismissProgress();
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action never reach onActionReceived.
            if (null == intent || null == intent.getAction()) return;
            onActionReceived(context, intent);
        }
    }

    /**
     * 接收 registerActions 注册的广播
     */
    protected void onActionReceived(Context context, Intent intent) {
    }

    /**
     * 注册广播，Fragment 销毁时注销
     */
    protected final void registerActions(String[] actions) {
        // Before the fragment is attached nothing is registered, and the call is not retried
        // later.
        if (null == actions || getActivity() == null) return;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        if (null == receiver) receiver = new ActionReceiver();
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * 接收压缩后的图片
     */
    protected void onImageCompressed(File file) {
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy checks permissions in invoke() before each call runs, and results come
            // back to takeSuccess, takeCancel or takeFail.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 同 BaseActivity.pickFromGallery：size 1、2 从相册选一张，其余为多选张数
     */
    public void pickFromGallery(boolean crop, int size) {
        // Each pick gets a new file path, but the path is used only by the crop branch.
        Uri imageUri = newImageUri();
        configure(getTakePhoto());
        // Size 1 with crop picks one image and crops it. Size 1 or 2 otherwise picks one image
        // without cropping, so size 2 with crop still gets no crop. Larger sizes pick up to that
        // many images, for example 5, cropping each one when crop is set.
        if (size == 1 && crop) {
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, createCropOptions());
        } else if (size == 1 || size == 2) {
            getTakePhoto().onPickFromGallery();
        } else if (crop) {
            getTakePhoto().onPickMultipleWithCrop(size, createCropOptions());
        } else {
            getTakePhoto().onPickMultiple(size);
        }
    }

    /**
     * 同 BaseActivity.pickFromCapture：拍照，crop 为 true 时裁剪
     */
    public void pickFromCapture(boolean crop) {
        Uri imageUri = newImageUri();
        configure(getTakePhoto());
        if (crop) {
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, createCropOptions());
        } else {
            getTakePhoto().onPickFromCapture(imageUri);
        }
    }

    private Uri newImageUri() {
        // The file is named by the current milliseconds inside a temp folder under external
        // storage, and the folder is created when missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    /**
     * 裁剪为200*200
     */
    private CropOptions createCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Both aspects are 200, so this fixes a 1:1 ratio rather than an output size.
        builder.setAspectX(200).setAspectY(200);
        return builder.create();
    }

    /**
     * 压缩到 300K 以内，相册配置同 BaseActivity
     */
    private void configure(TakePhoto takePhoto) {
        // The maximum size is 300 * 1024 = 307200 bytes, and enableReserveRaw(true) keeps the
        // uncompressed original alongside the compressed copy.
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(300 * 1024).enableReserveRaw(true).create(), true);
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first image's compressed file is passed on, even when several were picked.
        onImageCompressed(new File(result.getImages().get(0).getCompressPath()));
    }

    @Override
    public void takeCancel() {
        Toast.makeText(getActivity(), "您取消了操作", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved here so that onCreate can restore TakePhoto's state when the fragment is
        // recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that TakePhoto can finish a pick or capture started from this fragment.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means permissions were requested, so the call is kept for
        // onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // handlePermissionsResult uses the stored invokeParam to continue or report the waiting
        // TakePhoto call.
        PermissionManager.handlePermissionsResult(getActivity(), PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }
}

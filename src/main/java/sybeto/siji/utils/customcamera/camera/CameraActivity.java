/*
 * Takes one photo through BaseActivity's capture flow and returns its absolute path under
 * "result". The base class drives the camera; this subclass only reacts to the three outcomes, and
 * each of them closes the screen. Cancel and failure set no result, so the caller receives
 * RESULT_CANCELED.
 */
package sybeto.siji.utils.customcamera.camera;

import android.app.Activity;
import android.content.Intent;

import com.jph.takephoto.model.TResult;

import java.io.File;

import sybeto.siji.R;
import sybeto.siji.base.BaseActivity;
import sybeto.siji.base.BasePresenter;

/**
 * 拍照：打开相机拍一张（经 BaseActivity 的拍照和压缩），把文件路径放在 extra "result" 里返回
 */
public class CameraActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        hideTitleBar();
        pickFromCapture(false);
    }

    @Override
    protected void onPhotoFile(File file) {
        // The base handling runs before the path is returned.
        super.onPhotoFile(file);
        setResult(Activity.RESULT_OK, new Intent().putExtra("result", file.getAbsolutePath()));
        finish();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        finish();
    }
}

// Stand-in for TakePhoto (com.jph.takephoto.app.TakePhoto): pick photos from the camera or the gallery, optionally cropped,
// compressed, and handed to a TakeResultListener.
package com.jph.takephoto.app;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.TPermission;

/**
 * Offers only part of TakePhoto's interface: the document picker, the direct onCrop calls and
 * permissionNotify are absent.
 */
public interface TakePhoto {

    @TPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onPickMultiple(int limit);

    @TPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onPickMultipleWithCrop(int limit, CropOptions options);

    @TPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onPickFromGallery();

    @TPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    @TPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onPickFromCapture(Uri outPutUri);

    @TPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}

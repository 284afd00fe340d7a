// Stand-in for TakePhoto (com.jph.takephoto.app.TakePhoto, named a where the app uses it): pick photos from the camera or the
// gallery, optionally cropped, compressed, and handed to a TakeResultListener (a.a_2). Short names as the app calls them:
// a(int) onPickMultiple, a(int, CropOptions) onPickMultipleWithCrop, b() onPickFromGallery, b(Uri, CropOptions)
// onPickFromGalleryWithCrop, a(Uri) onPickFromCapture, c(Uri, CropOptions) onPickFromCaptureWithCrop, a(TakePhotoOptions)
// setTakePhotoOptions, a(CompressConfig, boolean) onEnableCompress, a(Bundle) onCreate, b(Bundle) onSaveInstanceState,
// a(int, int, Intent) onActivityResult.
package com.jph.takephoto.app;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.TPermission;

public interface a {

    @TPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void a(int limit);

    @TPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void a(int limit, CropOptions options);

    @TPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void b();

    @TPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void b(Uri outPutUri, CropOptions options);

    @TPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void a(Uri outPutUri);

    @TPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void c(Uri outPutUri, CropOptions options);

    void a(TakePhotoOptions options);

    void a(CompressConfig config, boolean showCompressDialog);

    void a(Bundle savedInstanceState);

    void b(Bundle outState);

    void a(int requestCode, int resultCode, Intent data);

    /** TakeResultListener: a(result) = takeSuccess, a(result, msg) = takeFail, k_() = takeCancel. */
    interface a_2 {
        void a(com.jph.takephoto.model.e result);

        void a(com.jph.takephoto.model.e result, String msg);

        void k_();
    }
}

// Stand-in for TakePhoto (com.jph.takephoto.app.TakePhotoImpl): starts the camera or gallery
// intent, crops (the system crop screen when there is one, else a centre crop here), compresses on a worker thread and hands
// the files to the TakeResultListener on the main thread.
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {

    private static final int RC_CROP = 1001, RC_CAPTURE_CROP = 1002, RC_CAPTURE = 1003,
            RC_GALLERY = 1006, RC_GALLERY_CROP = 1007, RC_MULTIPLE = 1008;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private Uri tempUri;
    private CropOptions cropOptions;
    private TakePhotoOptions takePhotoOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private final List<Uri> cropQueue = new ArrayList<>();
    private final List<File> cropped = new ArrayList<>();
    private File cropping;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        multiple(limit, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        multiple(limit, options);
    }

    private void multiple(int limit, CropOptions options) {
        cropOptions = options;
        outPutUri = null;
        // Uses the system picker, which does not cap the count: limit only decides whether several
        // may be picked, unlike TakePhoto's own album screen, which stops at limit.
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1),
                RC_MULTIPLE);
    }

    @Override
    public void onPickFromGallery() {
        cropOptions = null;
        start(new Intent(Intent.ACTION_PICK).setType("image/*"), RC_GALLERY);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        start(new Intent(Intent.ACTION_PICK).setType("image/*"), RC_GALLERY_CROP);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        cropOptions = null;
        start(capture(outPutUri), RC_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        tempUri = Uri.fromFile(cacheFile());
        start(capture(tempUri), RC_CAPTURE_CROP);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        outPutUri = savedInstanceState.getParcelable("outPutUri");
        tempUri = savedInstanceState.getParcelable("tempUri");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("takePhotoOptions");
        showCompressDialog = savedInstanceState.getBoolean("showCompressDialog");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putParcelable("tempUri", tempUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
        outState.putSerializable("takePhotoOptions", takePhotoOptions);
        outState.putBoolean("showCompressDialog", showCompressDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode < RC_CROP || requestCode > RC_MULTIPLE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            List<Uri> uris = new ArrayList<>();
            switch (requestCode) {
                case RC_CAPTURE:
                    done(single(toFile(outPutUri)));
                    return;
                case RC_CAPTURE_CROP:
                    uris.add(tempUri);
                    break;
                case RC_GALLERY:
                case RC_GALLERY_CROP:
                    if (data == null || data.getData() == null) throw new IOException("没有获取到图片");
                    if (requestCode == RC_GALLERY) {
                        done(single(toFile(data.getData())));
                        return;
                    }
                    uris.add(data.getData());
                    break;
                case RC_MULTIPLE:
                    ClipData clip = data == null ? null : data.getClipData();
                    if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                    else if (data != null && data.getData() != null) uris.add(data.getData());
                    if (uris.isEmpty()) throw new IOException("没有获取到图片");
                    if (cropOptions == null) {
                        List<File> files = new ArrayList<>();
                        for (Uri u : uris) files.add(toFile(u));
                        done(files);
                        return;
                    }
                    break;
                case RC_CROP:
                    cropped.add(cropping);
                    cropNext();
                    return;
                default:
                    return;
            }
            cropQueue.clear();
            cropQueue.addAll(uris);
            cropped.clear();
            cropNext();
        } catch (IOException ex) {
            listener.takeFail(TResult.of(new ArrayList<String>(), null), ex.getMessage());
        }
    }

    private Activity activity() {
        return contextWrap.getActivity();
    }

    private void start(Intent intent, int requestCode) {
        contextWrap.startActivityForResult(intent, requestCode);
    }

    private Intent capture(Uri out) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, shareable(out))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** A file Uri goes to other apps through the app's FileProvider (authority package + ".fileprovider") on Android 7+. */
    private Uri shareable(Uri uri) {
        if (!"file".equals(uri.getScheme()) || Build.VERSION.SDK_INT < 24) return uri;
        try {
            return FileProvider.getUriForFile(activity(), activity().getPackageName() + ".fileprovider", new File(uri.getPath()));
        } catch (IllegalArgumentException noProvider) {
            return uri;
        }
    }

    private File cacheFile() {
        File dir = new File(activity().getExternalCacheDir() != null ? activity().getExternalCacheDir() : activity().getCacheDir(),
                "takephoto_cache");
        dir.mkdirs();
        return new File(dir, System.nanoTime() + ".jpg");
    }

    private static List<File> single(File f) {
        List<File> list = new ArrayList<>();
        list.add(f);
        return list;
    }

    /** The file behind a Uri; content from other apps is copied into the cache first. */
    private File toFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        File f = cacheFile();
        try (InputStream in = activity().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
            if (in == null) throw new IOException("没有获取到图片");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        return f;
    }

    private void cropNext() throws IOException {
        if (cropQueue.isEmpty()) {
            done(new ArrayList<>(cropped));
            return;
        }
        Uri src = cropQueue.remove(0);
        boolean last = cropQueue.isEmpty() && cropped.isEmpty();
        cropping = last && outPutUri != null ? toFileTarget(outPutUri) : cacheFile();
        Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(shareable(src), "image/*")
                .putExtra("crop", "true").putExtra("scale", true).putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, shareable(Uri.fromFile(cropping)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (cropOptions.aspectX * cropOptions.aspectY > 0) {
            crop.putExtra("aspectX", cropOptions.aspectX).putExtra("aspectY", cropOptions.aspectY);
        }
        if (cropOptions.outputX * cropOptions.outputY > 0) {
            crop.putExtra("outputX", cropOptions.outputX).putExtra("outputY", cropOptions.outputY);
        }
        if (!cropOptions.withOwnCrop && crop.resolveActivity(activity().getPackageManager()) != null) {
            start(crop, RC_CROP);
            return;
        }
        ownCrop(toFile(src), cropping);
        cropped.add(cropping);
        cropNext();
    }

    private static File toFileTarget(Uri uri) {
        File f = new File(uri.getPath());
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        return f;
    }

    /** Cuts the largest centred piece of the wanted aspect and scales it to the wanted size. */
    private void ownCrop(File src, File dest) throws IOException {
        Bitmap bm = BitmapFactory.decodeFile(src.getPath());
        if (bm == null) throw new IOException("无法读取图片");
        int w = bm.getWidth(), h = bm.getHeight();
        if (cropOptions.aspectX * cropOptions.aspectY > 0) {
            if (w * cropOptions.aspectY > h * cropOptions.aspectX) w = h * cropOptions.aspectX / cropOptions.aspectY;
            else h = w * cropOptions.aspectY / cropOptions.aspectX;
        }
        Bitmap out = Bitmap.createBitmap(bm, (bm.getWidth() - w) / 2, (bm.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
        if (cropOptions.outputX * cropOptions.outputY > 0) {
            out = Bitmap.createScaledBitmap(out, cropOptions.outputX, cropOptions.outputY, true);
        }
        try (OutputStream os = new FileOutputStream(dest)) {
            out.compress(Bitmap.CompressFormat.JPEG, 100, os);
        }
    }

    /** Compresses (when enabled) on a worker thread, then reports on the main thread. */
    private void done(final List<File> files) {
        final List<String> originals = new ArrayList<>();
        for (File f : files) originals.add(f.getPath());
        if (compressConfig == null) {
            listener.takeSuccess(TResult.of(originals, null));
            return;
        }
        final ProgressDialog dialog = showCompressDialog && !activity().isFinishing()
                ? ProgressDialog.show(activity(), null, "正在压缩照片...", true, false) : null;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> compressed = new ArrayList<>();
                String error = null;
                try {
                    for (File f : files) compressed.add(compress(f).getPath());
                } catch (IOException ex) {
                    error = ex.getMessage();
                }
                final String msg = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        if (msg == null) listener.takeSuccess(TResult.of(originals, compressed));
                        else listener.takeFail(TResult.of(originals, null), msg);
                    }
                });
            }
        }, "takephoto-compress").start();
    }

    /** Shrinks the longer side to maxPixel, turns it upright if asked, then lowers JPEG quality until under maxSize. */
    private File compress(File raw) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(raw.getPath(), o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > compressConfig.maxPixel) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap bm = BitmapFactory.decodeFile(raw.getPath(), o);
        if (bm == null) throw new IOException("无法读取图片");
        // Orientation is corrected only here, so only when compression is on, and for gallery
        // picks as well, whereas TakePhoto corrects a camera shot when it returns, with or without
        // compression.
        if (takePhotoOptions != null && takePhotoOptions.correctImage) {
            int orientation = new ExifInterface(raw.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 5;
        } while (bytes.size() > compressConfig.maxSize && quality > 5);
        File dest = cacheFile();
        try (OutputStream os = new FileOutputStream(dest)) {
            bytes.writeTo(os);
        }
        // Without reserveRaw the photo this take wrote itself is deleted once compressed.
        if (!compressConfig.reserveRaw && outPutUri != null && raw.getPath().equals(outPutUri.getPath())) raw.delete();
        return dest;
    }
}

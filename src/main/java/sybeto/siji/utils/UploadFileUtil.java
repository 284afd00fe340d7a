/*
 * Uploads one local file to Alibaba Cloud OSS with temporary STS credentials and reports progress,
 * the final object URL or a failure to the caller's UploadCallback. upload returns at once: a new
 * thread builds the client from UploadParam, names the object from the cached user id, the time
 * and a random number, and starts an asynchronous put. The SDK's progress and completion callbacks
 * are posted to the UI thread by casting the stored context to Activity, so the context passed in
 * must be an Activity.
 */
package sybeto.siji.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.lansabex.core.utils.ToastUtils;
import cn.lansabex.core.utils.CacheUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.Serializable;

public class UploadFileUtil {

    /**
     * Used for cache reads, for the client's application context and for the Activity casts that
     * post callbacks to the UI thread.
     */
    private Context context;

    public UploadFileUtil(Context context) {
        this.context = context;
    }

    public void upload(File file, final UploadParam param, final UploadCallback callback) {
        // param and file are dereferenced here on the calling thread, so a null argument throws
        // before any thread starts.
        com.apkfuns.logutils.LogUtils.e("upload-" + param.getBucket() + "/" + param.getDirectory());
        com.apkfuns.logutils.LogUtils.e("upload-file" + file.getName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The key id, secret and security token come together from UploadParam, and the
                // provider uses all three for the client's requests.
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(param.getAccessKeyId(),
                        param.getAccessKeySecret(), param.getSecurityToken());
                // Each request may wait 15 s to connect and 15 s on the socket, at most 5 requests
                // run at once, and a failed request is retried up to 2 more times.
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000);
                conf.setSocketTimeout(15 * 1000);
                conf.setMaxConcurrentRequest(5);
                conf.setMaxErrorRetry(2);
                OSS oss = new OSSClient(context.getApplicationContext(), param.getEndPoint(), credentialProvider, conf);

                String userId = (String) CacheUtils.get(context, "id", "");
                // Example: user id "42" gives a name like "42_<millis>_537.28..."; the random part
                // is a double, so the name has a fractional tail and no file extension. An empty
                // cached id makes the name start with "_".
                String fileName = userId + "_" +System.currentTimeMillis()+"_"+ Math.random() * 1000;
                // The directory is joined with no separator, so it needs a trailing "/" for the
                // object to sit inside that folder, e.g. "img/" plus the name gives "img/42_...".
                String obj = param.getDirectory() + fileName;
                PutObjectRequest putObjectRequest = new PutObjectRequest(param.getBucket(), obj, file.getPath());
                // 异步上传时可以设置进度回调
                putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

                    @Override
                    public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                        Log.d("aaa PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The percentage is integer division on longs: 512 of 2048 bytes
                                // gives 51200 / 2048 = 25.
                                callback.onProgress2((int) (currentSize * 100 / totalSize));
                            }
                        });
                    }
                });

                // The put is asynchronous, so this thread ends right after scheduling it and the
                // result comes back later through these callbacks.
                oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        handleSuccess(request, result);

                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        handleFailure(request, clientException, serviceException);
                    }

                    public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The URL is bucketUrl, a slash and the request's object key: bucketUrl B
                        // with key img/42_x gives B/img/42_x.
                        final String data = param.getBucketUrl() + "/" + request.getObjectKey();
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess2(data);
                            }
                        });
                    }

                    public void handleFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Either exception may be null; each one present shows its own
                                // toast, so both can appear, yet onFailure2 always receives the
                                // same network-error text.
                                if (clientException != null) {
                                    ToastUtils.showToastOnUiThread(context, "网络异常");
                                    // Client exception
                                    clientException.printStackTrace();
                                }
                                if (serviceException != null) {
                                    ToastUtils.showToastOnUiThread(context, "服务异常");
                                    // Service exception
                                    Log.e("aaa ErrorCode", serviceException.getErrorCode());
                                    Log.e("aaa RequestId", serviceException.getRequestId());
                                    Log.e("aaa HostId", serviceException.getHostId());
                                    Log.e("aaa RawMessage", serviceException.getRawMessage());
                                }
                                callback.onFailure2("网络异常");
                            }
                        });
                    }
                });

            }
        }).start();
    }

    private static String getFileExtension(File file){
        String extension = parseExtension(file.getName());
        return extension;
    }

    private static String parseExtension(String name) {
        // Trims, splits on literal dots and returns the last piece: "a.tar.gz" gives "gz", "photo"
        // gives "", and "file." gives "" because split drops trailing empty strings.
        final String[] splitName = name.trim().split("\\.");
        if (splitName.length > 1) {
            return splitName[splitName.length - 1];
        } else {
            return "";
        }
    }

    /**
     * All three methods are called on the UI thread through runOnUiThread; onProgress2 gets an
     * integer percentage and onSuccess2 the full object URL.
     */
    public interface UploadCallback {
        void onProgress2(int progress);

        void onSuccess2(String objectUrl);

        void onFailure2(String msg);
    }

    /**
     * Holds the STS credentials and target location for one upload; being Serializable, it can
     * travel in an Intent extra or a Bundle.
     */
    public static class UploadParam implements Serializable {
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        private String host;
        private String bucket;
        private String region;
        /**
         * Endpoint handed to OSSClient, kept apart from bucketUrl, which only builds the URL
         * returned on success.
         */
        private String EndPoint;
        private String bucketUrl;
        private String directory;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            AccessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            AccessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String securityToken) {
            SecurityToken = securityToken;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getEndPoint() {
            return EndPoint;
        }

        public void setEndPoint(String endPoint) {
            EndPoint = endPoint;
        }

        public String getBucketUrl() {
            return bucketUrl;
        }

        public void setBucketUrl(String bucketUrl) {
            this.bucketUrl = bucketUrl;
        }

        public String getDirectory() {
            return directory;
        }

        public void setDirectory(String directory) {
            this.directory = directory;
        }
    }
}

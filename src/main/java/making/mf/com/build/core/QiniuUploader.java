/*
 * Wraps one configured Qiniu UploadManager, caches an upload token, and builds object keys and
 * public URLs for uploaded content. Callers should run refreshToken before upload, because upload
 * passes whatever the token field holds at that moment. refreshToken either reads a stored token
 * whose deadline has not passed, or asks the server for a new one asynchronously and persists it
 * with its deadline through SpUtil. Keys join a caller prefix, a one-letter kind marker and a
 * time-based suffix.
 */
package making.mf.com.build.core;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import making.mf.com.build.net.HttpClient;
import making.mf.com.build.net.ResultCallback;
import making.mf.com.build.util.SpUtil;
import making.mf.com.build.data.struct.QnResult;

public class QiniuUploader
{
    /**
     * SpUtil keys for the cached token and its deadline; refreshToken compares the deadline
     * against seconds since the epoch.
     */
    private final String deadLineKey = "DeadLine";
    private final String markTokenKey = "MarkToken";
    private final String photoSuffix = "p";
    private final String fileSuffix = "u";

    private String token;
    private UploadManager uploadManager;
    private static QiniuUploader instance;

    private QiniuUploader()
    {
        // Files larger than 3 × 512 KB = 1.5 MB are sent in 512 KB chunks, so a 2 MB file goes as
        // 4 chunks.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(3 * 512 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .zone(FixedZone.zone2)        // 设置机房区域
                .build();
        uploadManager = new UploadManager(config);
    }

    public static QiniuUploader getInstance()
    {
        // The lock is taken on every call, so concurrent first calls still create only one
        // instance.
        synchronized (QiniuUploader.class)
        {
            if (null == instance)
                instance = new QiniuUploader();
        }
        return instance;
    }

    public static String toUrl(String key)
    {
        return "http://files.example/" + key;
    }

    public String makePhotoKey(String keyPrefix)
    {
        // Photo keys have ten-second resolution, so two calls with the same prefix inside one
        // ten-second window give the same key; for example 1,700,000,123,456 ms becomes suffix
        // 170000012.
        return keyPrefix + photoSuffix + System.currentTimeMillis() / 10000L;
    }

    public String makeFileKey(String keyPrefix)
    {
        // File keys use one-second resolution instead.
        return keyPrefix + fileSuffix + System.currentTimeMillis() / 1000L;
    }

    public void refreshToken(final Context context)
    {
        int deadLine = SpUtil.getInt(context, deadLineKey);

        // A stored deadline of zero or less, or one not later than the current epoch second,
        // forces a network fetch.
        if (deadLine > 0 && deadLine > System.currentTimeMillis() / 1000L)
        {
            token = SpUtil.getString(context, markTokenKey);
        }
        else
        {
            // The fetch is asynchronous, so token keeps its previous value (null on first use)
            // until onResult runs, and an upload started before then uses that old value.
            HttpClient.request("https://api.example/api/v1/qiniu/token", new ResultCallback<QnResult>()
            {
                @Override public void onResult(QnResult obj)
                {
                    if (obj.isRequestOk())
                    {
                        token = obj.getToken();
                        // The token field is assigned even when empty, but only a non-empty token
                        // is persisted with its deadline.
                        if (!TextUtils.isEmpty(token))
                        {
                            SpUtil.put(context, deadLineKey, obj.getDeadline());
                            SpUtil.put(context, markTokenKey, token);
                        }
                    }
                }
            });
        }
    }

    public void upload(String key, String file, UpCompletionHandler handler)
    {
        uploadManager.put(file, key, token, handler, null);
    }
}

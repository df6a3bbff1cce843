/*
 * Builds GET, form POST, form PUT and multipart file requests, each carrying the stored user token
 * in a token header, and runs them on one shared OkHttp client. Every outcome goes through FanHui,
 * which posts a single string to the main thread. That string is the response body, or a marker
 * when the call fails, the status is not successful or the upload file is missing. The GetData
 * listener is read when that post runs, so with several requests in flight on one instance, all
 * replies go to whichever listener is set at the time.
 */
package com.ralrelix.m.android.Request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralrelix.m.android.ocr.HuoTiJianCe.HuoTiCanShu;
import com.ralrelix.m.android.tools.SharedUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求（OkHttp）。请求在 set*CanShu 时发出，后台执行；返回的字符串在主线程交给
 * 当时设置的 GetData。网络失败返回 "error"，上传活体文件时没有文件返回 "error2"。
 */
public class OKHttpClass {
    /**
     * The client is static, so every instance shares one client along with its connection pool and
     * threads.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    private GetData getData;
    /**
     * The handler is bound to the main looper, so FanHui delivers on the UI thread whichever
     * thread calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * GET，参数拼在地址后面
     */
    public void setGetCanShu(Context context, String url, List<Request_CanShu> listcanshu) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (listcanshu != null) {
            for (Request_CanShu canShu : listcanshu) {
                // Null values go out as empty strings, so key a with a null value yields ?a=.
                builder.addQueryParameter(canShu.getKey(), getZhi(canShu));
            }
        }
        Request request = new Request.Builder()
                .url(builder.build())
                .header("token", getToken(context))
                .get()
                .build();
        QingQiu(request);
    }

    /**
     * POST 表单
     */
    public void setPostCanShu(Context context, String url, List<Request_CanShu> listcanshu) {
        Request request = new Request.Builder()
                .url(url)
                .header("token", getToken(context))
                .post(getFormBody(listcanshu))
                .build();
        QingQiu(request);
    }

    /**
     * PUT 表单
     */
    public void setPutCanShu(Context context, String url, List<Request_CanShu> listcanshu) {
        Request request = new Request.Builder()
                .url(url)
                .header("token", getToken(context))
                .put(getFormBody(listcanshu))
                .build();
        QingQiu(request);
    }

    /**
     * 上传活体检测结果文件（multipart：参数 + "file"）
     */
    public void setPostFile(Context context, String url, List<Request_CanShu> listcanshu) {
        File file = new File(HuoTiCanShu.FilePath + HuoTiCanShu.FileStringPath);
        // A missing file is reported through the same listener, asynchronously on the main thread,
        // and no request is sent.
        if (!file.isFile()) {
            FanHui("error2");
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // listcanshu must be non-null here and in getFormBody. Only the GET path accepts null.
        for (Request_CanShu canShu : listcanshu) {
            builder.addFormDataPart(canShu.getKey(), getZhi(canShu));
        }
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder()
                .url(url)
                .header("token", getToken(context))
                .post(builder.build())
                .build();
        QingQiu(request);
    }

    public void setGetIntenetData(GetData getData) {
        this.getData = getData;
    }

    public interface GetData {
        void requestData(String data);
    }

    private FormBody getFormBody(List<Request_CanShu> listcanshu) {
        FormBody.Builder builder = new FormBody.Builder(Charset.forName("UTF-8"));
        for (Request_CanShu canShu : listcanshu) {
            builder.add(canShu.getKey(), getZhi(canShu));
        }
        return builder.build();
    }

    private String getZhi(Request_CanShu canShu) {
        return canShu.getValue() == null ? "" : canShu.getValue();
    }

    private String getToken(Context context) {
        // The token is read from the token preferences on every request, so a newly saved token
        // applies to the next call.
        SharedUtils sharedUtils = new SharedUtils(context, "token");
        return sharedUtils.getData("user_token");
    }

    private void QingQiu(Request request) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                FanHui("error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data;
                try {
                    // A non-2xx status yields "error" just like a network failure. The response is
                    // always closed, even when reading the body throws.
                    data = response.isSuccessful() ? response.body().string() : "error";
                } catch (IOException e) {
                    data = "error";
                } finally {
                    response.close();
                }
                FanHui(data);
            }
        });
    }

    /**
     * 请求失败时给用户看的话：网络失败（"error"）或返回的数据解析不了
     */
    public static String ShiBaiTiShi(String data) {
        // Only the exact string "error" counts as a network failure, and every other value gets
        // the parse-failure text.
        return data.equals("error") ? "网络请求出错，请重试" : "解析数据失败";
    }

    /**
     * 在主线程交给监听
     */
    private void FanHui(final String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is checked on the main thread at delivery time. If none is set, the
                // result is dropped.
                if (getData != null) {
                    getData.requestData(data);
                }
            }
        });
    }
}

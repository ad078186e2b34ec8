// Stand-in for com.hjq.http (no registry serves it): an OkHttp request to host + api, the api's fields as
// parameters, the body parsed by the configured handler; callbacks come on the main thread.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings({"rawtypes", "unchecked"})
public class EasyHttp implements Callback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final EasyConfig mConfig = EasyConfig.sConfig;
    private final boolean mPost;
    private IRequestApi mApi;
    private long mDelay;
    private OnHttpListener mListener;

    private EasyHttp(boolean post) {
        mPost = post;
    }

    public static EasyHttp get(LifecycleOwner owner) {
        return new EasyHttp(false);
    }

    public static EasyHttp post(LifecycleOwner owner) {
        return new EasyHttp(true);
    }

    public EasyHttp api(IRequestApi api) {
        mApi = api;
        return this;
    }

    public EasyHttp delay(long delay) {
        mDelay = delay;
        return this;
    }

    public void request(OnHttpListener<?> listener) {
        mListener = listener;
        MAIN.postDelayed(() -> {
            try {
                Call call = mConfig.mClient.newCall(buildRequest());
                listener.onStart(call);
                call.enqueue(this);
            } catch (Exception e) {
                onFailure(null, e);
            }
        }, mDelay);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (Response r = response) {
            Object result = mConfig.mHandler.requestSucceed(r, listenerType(mListener.getClass()));
            MAIN.post(() -> {
                mListener.onSucceed(result);
                mListener.onEnd(call);
            });
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(call, (Exception) e);
    }

    private void onFailure(Call call, Exception e) {
        MAIN.post(() -> {
            mListener.onFail(mConfig.mHandler.requestFail(e));
            mListener.onEnd(call);
        });
    }

    private Request buildRequest() throws IllegalAccessException {
        FormBody.Builder form = new FormBody.Builder();
        HttpUrl.Builder query = HttpUrl.get(mConfig.mServer.getHost() + mApi.getApi()).newBuilder();
        // The real library reads field annotations such as @HttpIgnore and @HttpRename; this stub
        // does not, and sends every non-static, non-synthetic, non-null field under its own name.
        for (Field field : mApi.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(mApi);
            if (value == null) {
                continue;
            }
            String text = value instanceof List ? TextUtils.join(",", (List) value) : String.valueOf(value);
            if (mPost) {
                form.add(field.getName(), text);
            } else {
                query.addQueryParameter(field.getName(), text);
            }
        }
        Request.Builder builder = new Request.Builder().url(query.build());
        return (mPost ? builder.post(form.build()) : builder).build();
    }

    /** The T of the listener's own OnHttpListener<T> or HttpCallback<T>. */
    private static Type listenerType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            types.add(c.getGenericSuperclass());
            for (Type t : types) {
                if (t instanceof ParameterizedType) {
                    ParameterizedType p = (ParameterizedType) t;
                    Type arg = p.getActualTypeArguments()[0];
                    if ((p.getRawType() == OnHttpListener.class || p.getRawType() == HttpCallback.class)
                            && !(arg instanceof TypeVariable)) {
                        return arg;
                    }
                }
            }
        }
        return Object.class;
    }
}

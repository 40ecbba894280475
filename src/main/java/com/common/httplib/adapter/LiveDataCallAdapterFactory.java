/*
 * Lets Retrofit service methods return LiveData. The factory recognizes a parameterized LiveData
 * return type and reports its type argument as the body type to convert. It adapts each call into
 * a LiveData that starts the request asynchronously when it first gets an active observer, then
 * posts either the converted body or null.
 */
package com.common.httplib.adapter;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 支持接口直接返回 LiveData&lt;T&gt;：请求成功时发出响应体，失败时发出 null。
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    public static LiveDataCallAdapterFactory create() {
        return new LiveDataCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null makes Retrofit try its other adapter factories; a raw LiveData without a
        // type argument is also declined.
        if (getRawType(returnType) != LiveData.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        // For LiveData<User> this is User, the type handed to the body converter.
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, LiveData<Object>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public LiveData<Object> adapt(final Call<Object> call) {
                return new LiveData<Object>() {
                    private final AtomicBoolean started = new AtomicBoolean(false);

                    @Override
                    protected void onActive() {
                        // The flag keeps the request to one enqueue; on later reactivation the
                        // already posted value is replayed instead of calling again, since a
                        // Retrofit call can only be executed once.
                        if (started.compareAndSet(false, true)) {
                            call.enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> call, Response<Object> response) {
                                    // postValue works from whatever thread the callback runs on;
                                    // non-successful HTTP responses have a null body and so also
                                    // post null.
                                    postValue(response.body());
                                }

                                @Override
                                public void onFailure(Call<Object> call, Throwable t) {
                                    postValue(null);
                                }
                            });
                        }
                    }
                };
            }
        };
    }
}

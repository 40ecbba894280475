/*
 * Response converter that yields null for a body with zero content length and passes every other
 * body to the next registered converter.
 */
package com.common.httplib.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 服务端返回空内容时得到 null，其余交给后面的转换器（Gson）。
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The delegate is the converter registered after this factory, so this factory has to be
        // added before the Gson one.
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        // A length of -1, meaning unknown, is not treated as empty and goes to the delegate.
        return (Converter<ResponseBody, Object>) body -> body.contentLength() == 0 ? null : delegate.convert(body);
    }
}

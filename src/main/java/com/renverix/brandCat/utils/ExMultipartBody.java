/*
 * Wraps another request body and reports upload progress while OkHttp writes it. writeTo routes
 * the inner body's bytes through a counting sink. After each chunk is passed to the real sink, the
 * listener receives the total length and the bytes written so far. Content type and length come
 * straight from the wrapped body.
 */
package com.renverix.brandCat.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装 RequestBody，写出数据时回调上传进度 (在 OkHttp 的线程里回调)。
 */
public class ExMultipartBody extends RequestBody {

    private final RequestBody requestBody;
    private final UploadProgressListener progressListener;

    public ExMultipartBody(RequestBody requestBody, UploadProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write. When the length is unknown (-1) or 0, no progress is reported at
        // all.
        final long total = contentLength();
        ForwardingSink forwardingSink = new ForwardingSink(sink) {
            private long current;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counts only after the delegate write returns, so current never runs ahead of the
                // bytes actually handed on.
                super.write(source, byteCount);
                current += byteCount;
                if (progressListener != null && total > 0) {
                    progressListener.onProgress(total, current);
                }
            }
        };
        // The buffered wrapper must be flushed, or its last chunk never reaches the real sink or
        // the listener.
        BufferedSink bufferedSink = Okio.buffer(forwardingSink);
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    public interface UploadProgressListener {
        void onProgress(long total, long current);
    }
}

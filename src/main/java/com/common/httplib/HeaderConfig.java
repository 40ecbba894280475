/*
 * Header names and value prefixes that requests set to ask DynamicTimeoutInterceptor for
 * per-request timeouts or DynamicUrlInterceptor for a named base URL.
 */
package com.common.httplib;

public class HeaderConfig {
    //TimeOuts   connect_timeout= read_timeout= write_timeout=  如果读、写和连接超时时间未控制，则不需写，
    //切必须采用上述的名字，通过withConnectTimeout、withReadTimeout、withWriteTimeout单独控制
    public final static String TimeOuts_Header = "TimeOuts";

    /**
     * Prefixes for building the TimeOuts value, joined with "/", for example
     * connect_timeout=10/read_timeout=20, in seconds.
     */
    public final static String CONNECT = "connect_timeout=";
    public final static String READ = "read_timeout=";
    public final static String WRITE = "write_timeout=";

    //DomainName
    public final static String DomainName = "DomainName";
    /**
     * HttpUtils stores its Retrofit base URL under this key.
     */
    public final static String DEFAULT_BASE_URL = "DEFAULT_BASE_URL";
}

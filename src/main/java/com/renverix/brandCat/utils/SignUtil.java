/*
 * Builds a request signature. The parameters are sorted by key into key=value pairs joined with &,
 * the Str constant is appended, and MD5Util returns the MD5 of that text. For {b=2, a=1}, the
 * hashed text is a=1&b=2 followed by Str.
 */
package com.renverix.brandCat.utils;

import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtil {

    public static final String Str = "YOUR_SIGN_SECRET";

    public static String signParams(Map<String, Object> paramMap) {
        Set<String> keySet = paramMap.keySet();
        SortedMap<String, Object> treeMap = new TreeMap<>();
        for (String key : keySet) {
            treeMap.put(key, paramMap.get(key));
        }
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> entry : treeMap.entrySet()) {

            if (s.length() == 0) {
                s.append(entry.getKey() + "=" + entry.getValue());
            } else {
                s.append("&" + entry.getKey() + "=" + entry.getValue());
            }
        }

        s.append(Str);

        return MD5Util.getMD5str(s.toString());
    }

}

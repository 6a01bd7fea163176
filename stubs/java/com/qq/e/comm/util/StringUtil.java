// Stand-in for the GDT (Tencent Youlianghui) ad SDK: its string helper.
package com.qq.e.comm.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

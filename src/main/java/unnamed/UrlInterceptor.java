package unnamed;

import android.content.Context;

/**
 * Lets callers take over navigation to a URL before it is loaded.
 */
public interface UrlInterceptor {
    /**
     * @param context 上下文
     * @param url 访问的地址
     * @return 是否拦截此次访问
     */
    boolean shouldOverrideUrl(Context context, String url);
}

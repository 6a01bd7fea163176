/*
 * One link in a chain of URL interceptors: a URL this handler can't take is passed to next, and
 * the chain ends with false.
 */
package unnamed;

import android.content.Context;

public abstract class SchemeHandler implements UrlInterceptor {

    protected UrlInterceptor next;

    @Override
    public boolean shouldOverrideUrl(Context context, String url) {
        if (canHandle(context, url)) {
            return true;
        }
        if (next != null) {
            return next.shouldOverrideUrl(context, url);
        }
        return false;
    }

    public void setNext(UrlInterceptor next) {
        this.next = next;
    }

    public abstract boolean canHandle(Context context, String url);
}

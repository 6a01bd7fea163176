/*
 * Builds toasts with ToastCompat.fix applied on Android 7.1 (API 25) only, and shows text on the
 * main thread through one lazily created, reused toast.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

/**
 * Toast显示工具类
 */
public class ToastUtils {

    /**
     * 创建Toast，在 android 7.1 (API 25) 上额外处理
     * @param context context
     * @param text 文字
     * @param duration 时间
     * @return Toast
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastCompat.fix(toast);
        }
        return toast;
    }

    private static Toast sToast;

    /**
     * A single application-context toast is created once and its text is replaced on each call.
     * Repeated calls therefore update one toast instead of creating many, and no Activity is held.
     */
    public static void showToast(final Context context, final String text) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (sToast == null) {
                    synchronized (ToastUtils.class) {
                        if (sToast == null) {
                            sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                                ToastCompat.fix(sToast);
                            }
                        }
                    }
                }

                sToast.setText(text);
                sToast.show();
            }
        }, false);
    }

}

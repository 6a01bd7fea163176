// Part of the ad network stand-ins (CSJ, GDT, Kuaishou): the solid view that a shown stand-in ad
// puts on screen in place of the network's creative, in the network's own colour.
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {
    private Placeholder() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * A solid view naming the ad. A click on it runs click; its close control, when close is
     * given, runs close and then removes the view; its first attach to a window posts shown.
     */
    public static FrameLayout create(Context context, int color, String text, View.OnClickListener click, Runnable close, Runnable shown) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(-1, -1));
        if (click != null) {
            view.setOnClickListener(click);
        }
        if (close != null) {
            Button button = new Button(context);
            button.setText("关闭");
            button.setOnClickListener(v -> {
                close.run();
                remove(view);
            });
            view.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        if (shown != null) {
            onShown(view, shown);
        }
        return view;
    }

    /** Puts a placeholder over the activity's content. */
    public static FrameLayout show(Activity activity, int color, String text, View.OnClickListener click, Runnable close, Runnable shown) {
        FrameLayout view = create(activity, color, text, click, close, shown);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(-1, -1));
        return view;
    }

    /** Posts shown once the view is on a window (at once if it is already). */
    public static void onShown(View view, Runnable shown) {
        if (view.isAttachedToWindow()) {
            post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

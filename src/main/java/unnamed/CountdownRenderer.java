/*
 * Shows a counter as seconds text, for example 5 as "5s", in the wrapped TextView, and hides the
 * view once the counter is negative.
 */
package unnamed;

import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;

/**
 * 倒计时组件渲染
 *
 */
public class CountdownRenderer extends TextViewRenderer {

    public CountdownRenderer(TextView view) {
        super(view);
    }

    @Override
    public void render(int counter) {
        TextView textView = getTextView();
        if (textView != null) {
            textView.setText(String.format("%ds", counter));
        }
        // At 0 the view still reads "0s"; only -1 and below hide it, after its text has already
        // been set.
        if (counter < 0) {
            ViewUtils.hide(textView);
        }
    }
}

package unnamed;

import android.widget.TextView;

/**
 * Shows a number in a text view; subclasses say how.
 */
public abstract class TextViewRenderer {

    private final TextView textView;

    public TextViewRenderer(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Subclasses write the value into getTextView(); the view is fixed at construction.
     */
    public abstract void render(int value);
}

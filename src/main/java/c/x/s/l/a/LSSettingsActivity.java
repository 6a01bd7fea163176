package c.x.s.l.a;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The lock-screen settings page that the lockerSetting launch opens by its class name.
 */
public class LSSettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and the text are the same string.
        setTitle("锁屏设置");
        TextView view = new TextView(this);
        // setPadding takes pixels, and setTextSize(float) takes sp.
        view.setPadding(32, 32, 32, 32);
        view.setTextSize(20);
        view.setText("锁屏设置");
        setContentView(view);
    }
}

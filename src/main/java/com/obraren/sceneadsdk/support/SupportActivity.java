/*
 * Builds a plain vertical page in code. The intent's title extra becomes both the window title and
 * a large heading, and every other extra is listed below it as "key: value" lines sorted by key.
 * Subclasses add their own views to the protected content layout after calling super.onCreate.
 */
package com.obraren.sceneadsdk.support;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.TreeSet;

/**
 * A page of the support module (wheel, idiom answer, withdraw): shows its title and what it was
 * given, one extra a line.
 */
public class SupportActivity extends Activity {

    /**
     * SupportService passes the page title under this extra key; the extras listing skips it.
     */
    static final String KEY_TITLE = "support_title";

    protected LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(KEY_TITLE);
        setTitle(title);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText(title);
        content.addView(titleView);
        StringBuilder given = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        // The TreeSet sorts the keys, so awardCoin, awardTime and start_from print in that order.
        for (String key : new TreeSet<>(extras.keySet())) {
            if (!KEY_TITLE.equals(key)) {
                given.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        TextView givenView = new TextView(this);
        // trim drops the newline after the last line.
        givenView.setText(given.toString().trim());
        content.addView(givenView);
        setContentView(content);
    }
}

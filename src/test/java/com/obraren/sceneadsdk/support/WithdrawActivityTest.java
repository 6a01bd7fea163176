/*
 * Walks the withdraw page against coin counts held by the server. After the jddFirstDialog and
 * exchange schemes, the page is built and the test waits for its balance and two option buttons.
 * It then withdraws once and tries again with too few coins.
 */
package com.obraren.sceneadsdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WithdrawActivityTest extends SdkTestBase {

    /**
     * Set once the activity is built; text and buttons read its content children, so neither may
     * run before that.
     */
    private WithdrawActivity page;

    private String text() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < page.content.getChildCount(); i++) {
            text.append(((TextView) page.content.getChildAt(i)).getText()).append('\n');
        }
        return text.toString();
    }

    private List<Button> buttons() {
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < page.content.getChildCount(); i++) {
            if (page.content.getChildAt(i) instanceof Button) {
                buttons.add((Button) page.content.getChildAt(i));
            }
        }
        return buttons;
    }

    @Test
    public void withdrawingSpendsTheCoinsTheServerCounts() throws Exception {
        SceneAdSdk.launch(app, "{\"type\":\"jddFirstDialog\"}");
        // The first scheme's started intent is awaited and discarded, so the next
        // getNextStartedActivity returns the exchange page.
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Shadows.shadowOf(app).getNextStartedActivity();
        SceneAdSdk.launch(app, "{\"type\":\"exchange\"}");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        // The page fills in after the server replies, so the test waits for both buttons and a
        // 5000 coin balance before reading the first option.
        waitFor(() -> buttons().size() == 2 && text().contains("金币: 5000"));
        assertEquals("0.3元 (3000金币)", buttons().get(0).getText().toString());

        // Spending 3000 of the 5000 coins leaves 2000, which the page shows once the server
        // answers.
        buttons().get(0).performClick();
        waitFor(() -> text().contains("金币: 2000"));
        assertTrue(text(), text().contains("applied for 0.3 yuan"));

        // A second tap needs 3000 coins but only 2000 remain, so the page reports the shortfall
        // and the balance stays at 2000.
        buttons().get(0).performClick();
        waitFor(() -> text().contains("not enough coins"));
        assertTrue(text(), text().contains("not enough coins: 2000 < 3000") && text().contains("金币: 2000"));
    }
}

/*
 * Shows DayRewardDialog for a filled AdModuleExcitationBean on a bare activity. It checks where
 * each bean field lands in the dialog's texts and progress bar, then checks that the continue
 * button dismisses the dialog.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DayRewardDialogTest {

    @Test
    public void showsTheDayRewardAndClosesOnContinue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModuleExcitationBean bean = new AdModuleExcitationBean();
        bean.setModuleName("答题");
        bean.setModuleAction("答对");
        bean.setTotalAwardCount(3);
        bean.setUsableAwardCount(2);
        bean.setTotalAward(300);
        bean.setTodayAward(100);
        bean.setUserCoin(1234);
        DayRewardDialog dialog = new DayRewardDialog(activity);

        // With the values above, module name 答题 gives the title 每日答题奖励. Action 答对 with 3 awards
        // and a total of 300 gives 答对3次再得300金币, and 2 usable gives the remaining count. The bar
        // takes totalAward 300 as its max and todayAward 100 as its progress; userCoin 1234 is
        // never checked.
        dialog.show(bean);

        assertTrue(dialog.isShowing());
        assertEquals("每日答题奖励", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("答对3次再得300金币", ((TextView) dialog.findViewById(R.id.play_time_tv)).getText().toString());
        assertEquals("剩余次数：2次", ((TextView) dialog.findViewById(R.id.remaing_time_tv)).getText().toString());
        DayRewardProgressBar progress = dialog.findViewById(R.id.reward_progress);
        assertEquals(300, progress.getMax());
        assertEquals(100, progress.getProgress());
        dialog.findViewById(R.id.continue_play_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}

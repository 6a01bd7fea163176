/*
 * Shows the daily-reward dialog for a reward that is not yet complete. setData fills the
 * next-reward line, remaining count, coin total, progress bar and title from an
 * AdModuleExcitationBean, using HTML font tags for colored numbers. The continue and close buttons
 * both ask the callback to close. The continue button also records a statistics event when module
 * data is present.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.base.views.DayRewardProgressBar;
import com.obraren.sceneadsdk.adcore.utils.common.ProductUtils;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * 常规奖励视图
 *
 */

public class NormalRewardView extends BaseRewardView implements View.OnClickListener {

    /** 模块数据 */
    private AdModuleExcitationBean moduleBean;

    /** 下一次播放需要的次数视图 */
    private TextView playTimeTv;

    /** 当日奖励完成进度条 */
    private DayRewardProgressBar rewardProgress;

    /** 剩余次数 */
    private final TextView remainingTimeTv;

    /** 我的奖励总数 */
    private final TextView totalCoinTv;

    /** 标题视图 */
    private final TextView titleTv;

    /**
     * The views come from the base class's findView, so they belong to the layout that getLayoutId
     * returns. Both buttons route to this class's onClick.
     */
    public NormalRewardView(Context context, ViewGroup parent, RewardDialogCallback callback) {
        super(context, parent, callback);
        playTimeTv = (TextView) findView(R.id.play_time_tv);
        rewardProgress = (DayRewardProgressBar) findView(R.id.reward_progress);
        remainingTimeTv = (TextView) findView(R.id.remaing_time_tv);
        totalCoinTv = (TextView) findView(R.id.total_coin_tv);
        titleTv = (TextView) findView(R.id.title);

        findView(R.id.continue_play_btn).setOnClickListener(this);
        findView(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    int getLayoutId() {
        return R.layout.scenesdk_day_reward_no_complete_layout;
    }

    @Override
    public void setData(AdModuleExcitationBean data) {
        // The bean is stored before the null check, so after setData(null) onClick skips the
        // statistics event.
        this.moduleBean = data;

        if (data == null) {
            return;
        }
        // 继续播放次数
        if (playTimeTv != null) {
            // The arguments fill the placeholders in order: action, count, award and unit. With a
            // count of 3 and an award of 50, the %d slots receive 3 and 50, and 50 plus the unit
            // sit inside the colored font tag.
            String text = String.format(Locale.CHINESE,
                    "%s%d\u6b21\u518d\u5f97<font color=\"#FA5148\">%d%s</font>",
                    moduleBean.getModuleAction(),
                    moduleBean.getTotalAwardCount(),
                    moduleBean.getTotalAward(),
                    ProductUtils.getRewardUnit());
            // Html.fromHtml turns the font tag into a colored span instead of showing it as
            // literal text.
            playTimeTv.setText(Html.fromHtml(text));
        }

        // 剩余次数
        if (remainingTimeTv != null) {
            // The usable award count is the only number here, colored through the font tag.
            remainingTimeTv.setText(Html.fromHtml(String.format(Locale.CHINESE, "\u5269\u4f59\u6b21\u6570\uff1a<font color=\"#FA5547\">%d</font>\u6b21",
                    data.getUsableAwardCount())));
        }

        // 我的奖励总数
        if (totalCoinTv != null) {
            // Plain text without HTML; the unit comes from ProductUtils, the same as in the
            // next-reward line.
            totalCoinTv.setText(String.format("\u6211\u7684%s\uff1a%d", ProductUtils.getRewardUnit(), data.getUserCoin()));
        }

        // 奖励进度条
        if (rewardProgress != null) {
            // The progress bar receives the total award first and today's award second.
            rewardProgress.setProgress(data.getTotalAward(), moduleBean.getTodayAward());
        }
        // 标题
        titleTv.setText(String.format("\u6bcf\u65e5%s\u5956\u52b1", data.getModuleName()));
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Buttons are told apart by view id, so any other view that uses this listener is ignored.
        if (id == R.id.continue_play_btn) {
            // 继续玩玩按钮
            if (callback != null) {
                // Continue closes the dialog the same way as the close button; the two differ only
                // in the statistics event sent below.
                callback.requestClose();
            }
            // 统计 - 点击
            if (moduleBean != null) {
                // The event is sent only when module data was set; its keys, including
                // dialy_is_completed, are sent exactly as written.
                HashMap param = new HashMap<>();
                param.put("dialog_name", moduleBean.getModuleName());
                param.put("dialy_is_completed", "\u672a\u5b8c\u6210");
                param.put("dialog_timing", "\u70b9\u51fb\u5f39\u51fa");
                param.put("dialog_cli", "\u7ee7\u7eed\u73a9\u73a9");
                StatisticsManager.getIns(view.getContext())
                        .doStatistics("daily_extra_dialog", param);
            }

        } else if (id == R.id.close_btn) {
            // 关闭按钮
            if (callback != null) {
                callback.requestClose();
            }
        }
    }
}

/*
 * Shows the dialog content for when the day's rewards for a module are used up. The constructor
 * looks up the title and coin views once, through the base view's findView, and wires the close
 * button to the dialog callback. setData can then be called with each new bean to rewrite both
 * texts.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.utils.common.ProductUtils;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * The reward view once the day's rewards are all used: says so, shows the user's coins and closes.
 */
public class DefaultBounceRewardView extends BaseRewardView {

    private final TextView titleTv;
    private final TextView totalCoinTv;

    public DefaultBounceRewardView(Context context, ViewGroup parent, RewardDialogCallback callback) {
        super(context, parent, callback);
        titleTv = (TextView) findView(R.id.title);
        totalCoinTv = (TextView) findView(R.id.total_coin_tv);
        // Closing goes through the callback, so the owner of the dialog decides how the view goes
        // away.
        findView(R.id.close_btn).setOnClickListener(view -> callback.requestClose());
    }

    @Override
    int getLayoutId() {
        return R.layout.scenesdk_day_reward_complete_layout;
    }

    @Override
    public void setData(AdModuleExcitationBean data) {
        titleTv.setText(String.format("每日%s奖励已领完", data.getModuleName()));
        // The %d slot needs getUserCoin to be an integer type; a floating value there would make
        // String.format throw IllegalFormatConversionException.
        totalCoinTv.setText(String.format("我的%s：%d", ProductUtils.getRewardUnit(), data.getUserCoin()));
    }
}

/*
 * Extends the SupportActivity page with a coin line, a result line and one button per withdraw
 * option. onCreate loads the coin balance and asks WithdrawNetController for the withdraw page.
 * showOptions turns the page's list into buttons inserted above the result line. A tap calls
 * withdrawApply, shows the reply's message or the error, and then reloads the coins so the balance
 * shown is current.
 */
package com.obraren.sceneadsdk.support;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.net.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.UserCoinManager;
import unnamed.WithdrawNetController;

/**
 * The withdraw page: the user's coins, the server's withdraw options, one button each; a tap
 * applies for that withdrawal and shows the server's answer.
 */
public class WithdrawActivity extends SupportActivity {

    private TextView coinView;
    private TextView resultView;
    private WithdrawNetController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it creates content, which the views below are
        // added to.
        super.onCreate(savedInstanceState);
        coinView = new TextView(this);
        resultView = new TextView(this);
        content.addView(coinView);
        content.addView(resultView);
        controller = new WithdrawNetController(this);
        loadCoins();
        controller.queryPointsWithdrawPage(SceneAdSdk.getPrdid(), this::showOptions,
                error -> resultView.setText(error.getMessage()));
    }

    private void loadCoins() {
        UserCoinManager.getInstance(this).fetchUserInfo(new ResponseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean info) {
                // A missing user coin object shows 0 instead of failing.
                coinView.setText("金币: " + (info.getUserCoin() == null ? 0 : info.getUserCoin().getCoin()));
            }

            @Override
            public void onFail(String message) {
                coinView.setText(message);
            }
        });
    }

    private void showOptions(JSONObject data) {
        JSONArray list = data == null ? null : data.optJSONArray("list");
        // A null data object or a missing "list" adds no buttons.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject option = list.optJSONObject(i);
            // optString gives "" for a missing id, and that empty id is still sent on a tap.
            String id = option.optString("id");
            Button button = new Button(this);
            button.setText(option.optString("amount") + "元 (" + option.optInt("points") + "金币)");
            button.setOnClickListener(v -> controller.withdrawApply(SceneAdSdk.getPrdid(), id, response -> {
                resultView.setText(response == null ? "" : response.optString("message"));
                loadCoins();
            }, error -> resultView.setText(error.getMessage())));
            // Inserting at the result view's current index keeps each button above it and in list
            // order; for example, the second button lands between the first button and the result
            // line.
            content.addView(button, content.indexOfChild(resultView));
        }
    }
}

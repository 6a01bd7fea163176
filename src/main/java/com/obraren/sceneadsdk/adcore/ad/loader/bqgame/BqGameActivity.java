package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import android.app.Activity;
import android.os.Bundle;

import com.cmcm.cmgame.GameListView;

/**
 * The game centre's game list ("start_from": the SceneAdPath it was opened from).
 */
public class BqGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built in code with the activity as its context; there is no layout resource.
        setContentView(new GameListView(this));
    }
}

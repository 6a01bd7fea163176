/*
 * Plugs the game SDK's image-loading hook into Glide, which fetches each URL into the ImageView
 * the game centre passes.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cmcm.cmgame.GameImageLoader;

/**
 * Loads the game centre's pictures with Glide.
 */
public class BqGameImageLoader implements GameImageLoader {

    @Override
    public void load(Context context, String url, ImageView target) {
        Glide.with(context).load(url).into(target);
    }
}

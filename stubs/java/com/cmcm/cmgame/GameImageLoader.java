// Stand-in for the cmgame game-centre SDK's image-loader type (com.cmcm.cmgame, not on Maven
// Central): the app hands one in at init to load the game centre's pictures.
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

public interface GameImageLoader {
    void load(Context context, String url, ImageView target);
}

// Stand-in for the cmgame game-centre SDK's play-time callback (com.cmcm.cmgame, not on Maven
// Central), under the names its caller uses.
package com.cmcm.cmgame;

public interface f {
    /** A game was left after playing the given seconds. */
    void a(String gameId, int seconds);
}

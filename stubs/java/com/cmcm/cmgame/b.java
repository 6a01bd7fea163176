// Stand-in for the cmgame game-centre SDK's game-click callback (com.cmcm.cmgame, not on Maven
// Central), under the names its caller uses.
package com.cmcm.cmgame;

public interface b {
    /** A game of the list was picked: its name and id. */
    void a(String gameName, String gameId);
}

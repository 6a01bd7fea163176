// Stand-in for the cmgame game-centre SDK's entry point (com.cmcm.cmgame, not on Maven Central; no
// game centre runs here), under the names its caller uses: init keeps the config and reads the
// game list this stand-in is given (stubs/data/cmgame/games.txt, one game id a line); games are
// looked up and started from that list. No game list is shown, so the click callback is only kept.
package com.cmcm.cmgame;

import android.app.Application;
import android.util.Log;

import com.cmcm.cmgame.utils.q;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a_2 {
    private static final String TAG = "gamesdk";
    private static final Path GAME_LIST = Paths.get("stubs/data/cmgame/games.txt");
    private static volatile com.cmcm.cmgame.gamedata.a_2 config;
    private static volatile List<String> games = Collections.emptyList();
    private static volatile b clickCallback;
    private static volatile f playTimeCallback;

    private a_2() {
    }

    /** Initialises the game centre with its config and reads the game list. */
    public static void l(Application application, com.cmcm.cmgame.gamedata.a_2 gameConfig, GameImageLoader imageLoader, boolean debug) {
        q.a(application);
        config = gameConfig;
        List<String> ids = new ArrayList<>();
        try {
            if (Files.exists(GAME_LIST)) {
                for (String line : Files.readAllLines(GAME_LIST, StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) {
                        ids.add(line.trim());
                    }
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "game list unreadable", e);
        }
        games = ids;
        Log.d(TAG, "init, " + ids.size() + " games");
    }

    /** The game list, for its view. */
    static List<String> games() {
        return games;
    }

    /** A game of the list was picked: the click callback is told, then the game starts. */
    static void pick(String gameId) {
        b callback = clickCallback;
        if (callback != null) {
            callback.a(gameId, gameId);
        }
        r(gameId);
    }

    /** Sets the callback for a game picked from the game list. */
    public static void o(b callback) {
        clickCallback = callback;
    }

    /** Sets the callback for the play time of a game. */
    public static void p(f callback) {
        playTimeCallback = callback;
    }

    /** Checks that the game centre is initialised; throws when it is not. */
    public static void c() {
        if (config == null) {
            throw new IllegalStateException("game centre not initialised");
        }
    }

    /** Whether the game list holds the game. */
    public static boolean i(String gameId) {
        return games.contains(gameId);
    }

    /**
     * Starts a game of the list. No game screen exists here, so the game ends at once and the
     * play-time callback is told it was played for 0 seconds.
     */
    public static void r(String gameId) {
        if (!i(gameId)) {
            Log.w(TAG, "no game " + gameId);
            return;
        }
        Log.d(TAG, "start game " + gameId);
        f callback = playTimeCallback;
        if (callback != null) {
            callback.a(gameId, 0);
        }
    }
}

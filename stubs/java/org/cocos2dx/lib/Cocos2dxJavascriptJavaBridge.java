// Stand-in for the Cocos2d-x engine's script bridge: it prints each script that native code
// sends the game and keeps it, so a run and a test can see what the game would hear.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> EVALUATED = new ArrayList<>();

    /**
     * Only records and prints the script, unlike the engine, which runs it.
     */
    public static int evalString(String script) {
        EVALUATED.add(script);
        System.out.println("JS <- " + script);
        return 0;
    }
}

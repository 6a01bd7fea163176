// Stand-in for the cmgame game-centre SDK's config (com.cmcm.cmgame, not on Maven Central), under
// the names its caller uses: the exit-confirm switch, app id, app host and the ad slot ids.
package com.cmcm.cmgame.gamedata;

public class a_2 {
    private boolean exitConfirm;
    private String appId;
    private String appHost;
    private d adIds;

    /** Whether leaving a game asks first. */
    public void l(boolean exitConfirm) {
        this.exitConfirm = exitConfirm;
    }

    public void k(String appId) {
        this.appId = appId;
    }

    public void j(String appHost) {
        this.appHost = appHost;
    }

    public void m(d adIds) {
        this.adIds = adIds;
    }

    /** The ad slot ids the game centre shows its ads in, one setter a slot. */
    public static class d {
        private String n;
        private String o;
        private String p;
        private String q;
        private String r;
        private String s;
        private String t;

        public void n(String id) {
            n = id;
        }

        public void o(String id) {
            o = id;
        }

        public void p(String id) {
            p = id;
        }

        public void q(String id) {
            q = id;
        }

        public void r(String id) {
            r = id;
        }

        public void s(String id) {
            s = id;
        }

        public void t(String id) {
            t = id;
        }
    }
}

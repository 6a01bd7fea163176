// Stand-in for the fanjun keep-alive library's work callback (com.fanjun.keeplive, not on Maven
// Central), under the names its caller uses.
package com.fanjun.keeplive.config;

public interface b {
    /** The keep-alive work runs. */
    void a();

    /** The keep-alive work stopped. */
    void onStop();
}

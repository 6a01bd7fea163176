// Stand-in for the cmgame game-centre SDK's classify-tabs data (com.cmcm.cmgame, not on Maven
// Central): the app only reads it through Gson and reads none of its fields.
package com.cmcm.cmgame.gamedata.bean;

public class CmGameClassifyTabsInfo {
}

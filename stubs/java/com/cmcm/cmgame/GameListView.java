// Stand-in for the cmgame game-centre SDK's game list view (com.cmcm.cmgame, not on Maven
// Central): one row a game of the list the game centre was started with; a tap picks the game.
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class GameListView extends ListView {

    public GameListView(Context context) {
        super(context);
        final List<String> games = a_2.games();
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, games));
        setOnItemClickListener((parent, view, position, id) -> a_2.pick(games.get(position)));
    }
}

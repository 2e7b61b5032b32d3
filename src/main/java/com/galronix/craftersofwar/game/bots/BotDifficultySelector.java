/*
 * Builds the difficulty list for bot matches: one selectable text row per string in
 * single_player_options. Clicking a row highlights it, clears the others and sets the current
 * GameType to the matching difficulty. On construction it also makes sure the current type is a
 * difficulty mode and highlights that mode's row, so the view opens with one selected row.
 */
package com.galronix.craftersofwar.game.bots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.game.GameType;

import java.util.LinkedList;

public class BotDifficultySelector extends LinearLayout {
    /**
     * Rows in display order. A row's position here is the index passed to getSelectorGameType, so
     * rows must be added in the same order as the switch cases.
     */
    LinkedList<TextView> difficulties = new LinkedList<>();

    public BotDifficultySelector(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_bot_difficulty, this, true);

        final String[] singlePlayerOptions = getResources().getStringArray(R.array.single_player_options);

        LinearLayout layout = (LinearLayout) findViewById(R.id.bot_difficulty_content_layout);

        for (String option : singlePlayerOptions) {
            final TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_selector_item, null);
            item.setText(option);

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Comparing each row by identity with the clicked view finds its index. Every
                    // other row is repainted to the normal background, which keeps only one row
                    // highlighted.
                    for (int i = 0; i < difficulties.size(); i++) {
                        TextView text = difficulties.get(i);

                        if (text == view) {
                            CoWApplication.sendClick("difficulty " + i);
                            text.setBackgroundColor(getContext().getResources().getColor(R.color.menu_selected));
                            GameType.setCurrentType(getSelectorGameType(i));
                        } else {
                            text.setBackgroundColor(getContext().getResources().getColor(R.color.menu_background));
                        }
                    }
                }
            });

            layout.addView(item);
            difficulties.add(item);
        }

        // hasParent includes the type itself, so DIFFICULTY passes this check and is then shown at
        // row 0 through the default case. Types outside the difficulty subtree, such as BOT or
        // TUTORIAL, are replaced so that some row matches.
        if (!GameType.getCurrentType().hasParent(GameType.DIFFICULTY)) {
            GameType.setCurrentType(GameType.MINION);
        }

        // The current type is mapped back to a row index and that child is recoloured. This needs
        // at least as many options as the mapped index, for example five when the type is
        // MIMICKING, and relies on the rows being the layout's children in order.
        layout.getChildAt(getSelectorIndexForGameType(GameType.getCurrentType())).setBackgroundColor(getContext().getResources().getColor(R.color.menu_selected));
    }

    /**
     * Indexes outside 0 to 4 map to MINION through the default case, so any extra option strings
     * all start minion bots.
     */
    private GameType getSelectorGameType(int index) {
        switch(index) {
            case 0:
            default:
                return GameType.MINION;
            case 1:
                return GameType.CRAFTER;
            case 2:
                return GameType.MASTER;
            case 3:
                return GameType.CHEATING;
            case 4:
                return GameType.MIMICKING;
        }
    }

    private int getSelectorIndexForGameType(GameType type) {
        switch (type) {
            default:
            case MINION:
                return 0;
            case CRAFTER:
                return 1;
            case MASTER:
                return 2;
            case CHEATING:
                return 3;
            case MIMICKING:
                return 4;
        }
    }
}

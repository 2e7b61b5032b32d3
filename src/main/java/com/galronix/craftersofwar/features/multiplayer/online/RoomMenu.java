/*
 * Shows an online game room. createLayout() builds a full-screen RoomView with both players' names
 * and the match settings (heroes, starting resources, tower health), a begin button that stays
 * transparent until setButtonVisible(), an information text, and a chat bound to views inside the
 * room layout. The outer setters forward to the RoomView and invalidate it so the new text is
 * drawn. The opponent's name lives in a static field; setOpponentName() writes it and setPlayers()
 * reads it to build the opponent line. refresh() registers the chat, so createLayout() must run
 * before it.
 */
package com.galronix.craftersofwar.features.multiplayer.online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.battlelog.BattleLog;
import com.galronix.craftersofwar.features.chat.ChatHandler;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.features.settings.OnlineStorage;

/**
 * Suppresses the lint warning about custom views that lack the standard view constructors, since
 * this menu is only built in code.
 */
@SuppressLint("ViewConstructor")
public class RoomMenu extends CustomMenu {

    private RoomView roomView;
    private TextView informationText;
    private ButtonWrapperView beginButton;

    private ChatHandler chatHandler;

    @Override
    public void createLayout() {
        // Built before the chat handler below, which looks up its views inside this layout.
        roomView = new RoomView(getContext());
        informationText = (TextView)inflate(R.layout.view_standard_text);
        beginButton = new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.button_begin),
                R.drawable.icon_continue), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive after the menu has lost its context, so the call is skipped
                // in that case.
                if (hasContext())
                    getContext().attemptToBeginOnlineGame();
            }
        });
        // The button starts transparent. setButtonVisible() is the only place that clears this.
        beginButton.getButton().setTransparent();
        addReturnButton();
        addFullView(roomView);
        // Places the begin button in the bottom-right corner with a margin of 10. On an 800 wide
        // screen with a 200 wide bitmap, the x position is 800 - 200 - 10 = 590.
        addButton(3, Utility.getScreenWidth() - (int)MediumTextButton.getBitmapWidth() - 10,
                Utility.getScreenHeight() - (int)MediumTextButton.getBitmapHeight() - 10, beginButton);
        addViewInsideContainer(5, informationText, 170, 262, 160, 48, 17);
        setFlagsToLast(NO_VISIBILITY_CONTROL);

        // The chat views are part of the room layout.
        chatHandler = new ChatHandler((TextView) roomView.findViewById(R.id.chat_text),
                (ButtonWrapperView) roomView.findViewById(R.id.chat_send_button), (EditText) roomView.findViewById(R.id.chat_edittext));
    }

    @Override
    public void refresh() {
        super.refresh();
        // Needs createLayout() to have run first, otherwise chatHandler is still null.
        chatHandler.register();
    }

    @Override
    public void onBackButtonPressed() {
        // Back goes through the activity's room-leaving path instead of the default return.
        if (hasContext())
            getContext().leaveRoomMenu();
    }

    @Override
    protected String getScreenName() {
        return "room";
    }

    /**
     * Delegates to the room view, so it only works after createLayout(). It is true while no
     * opponent line has been written.
     */
    public boolean isEmpty() {
        return roomView.isEmpty();
    }

    private class RoomView extends LinearLayout {
        private TextView player;
        private TextView opponent;
        private TextView heroes;
        private TextView resources;
        private TextView tower;

        public RoomView(Context context) {
            super(context);

            // Attaching the inflated layout to this view lets the findViewById calls below find
            // its children.
            LayoutInflater.from(getContext()).inflate(R.layout.layout_room, this, true);
            player = (TextView)findViewById(R.id.room_player_name);
            opponent = (TextView)findViewById(R.id.room_opponent_name);
            heroes = (TextView)findViewById(R.id.room_heroes_text);
            resources = (TextView)findViewById(R.id.room_resources_text);
            tower = (TextView)findViewById(R.id.room_tower_text);

            // Default values are shown until refreshSettings() or the individual setters replace
            // them.
            setHeroes(GameSettings.getBooleanDefault(3));
            setResources(GameSettings.getIntDefault(5));
            setTowerHealth(GameSettings.getIntDefault(6));
        }

        public boolean isEmpty() {
            // Stays true until setPlayers() writes the opponent's line.
            return opponent.getText().equals("");
        }

        public void setTowerHealth(int inTower) {
            tower.setText(String.valueOf(inTower));
        }

        public void setResources(int inResources) {
            resources.setText(String.valueOf(inResources));
        }

        public void setHeroes(boolean inHeroes) {
            // Shows the localized enabled or disabled string rather than the raw boolean.
            if (inHeroes)
                this.heroes.setText(getContext().getString(R.string.enabled));
            else
                this.heroes.setText(getContext().getString(R.string.disabled));
        }

        public void setPlayers() {
            // A name "Foe" with 120 points shows as "Foe (120p)". The player's own points come
            // from OnlineStorage.
            opponent.setText(opponentName.concat(" (").concat(String.valueOf(DataTransfer.getEnemyPoints())).concat("p)"));
            // A null player name falls back to "Unknown", so concat is never called on null.
            String name = GoogleSignInHandler.getPlayerName();
            player.setText((name != null ? name : "Unknown")
                    .concat(" (").concat(OnlineStorage.getValue(0)).concat("p)"));
        }
    }


    /**
     * Static, so the name is readable without a menu instance and outlives a rebuilt menu.
     */
    private static String opponentName = "";

    /**
     * Also records the opponent in the battle log.
     */
    public static void setOpponentName(String inOpponent) {
        opponentName = inOpponent;
        BattleLog.setOpponent(inOpponent);
    }

    public static String getOpponent() {
        return opponentName;
    }

    /**
     * This setter and the three below it forward to the room view and invalidate it so the change
     * is redrawn.
     */
    public void setPlayers() {
        roomView.setPlayers();
        roomView.invalidate();
    }

    public void setHeroes(boolean inHeroes) {
        roomView.setHeroes(inHeroes);
        roomView.invalidate();
    }

    public void setResources(int inResources) {
        roomView.setResources(inResources);
        roomView.invalidate();
    }

    public void setTowerHealth(int inHealth) {
        roomView.setTowerHealth(inHealth);
        roomView.invalidate();
    }

    /**
     * Overwrites any values set one at a time with the local GameSettings.
     */
    public void refreshSettings() {
        roomView.setHeroes(GameSettings.getHeroesAllowed());
        roomView.setResources(GameSettings.getStartRunes());
        roomView.setTowerHealth(GameSettings.getTowerHealth());
        // A single invalidate covers all three updates.
        roomView.invalidate();
    }

    public void setButtonVisible() {
        // Undoes the transparency set in createLayout(), and invalidating the wrapper redraws the
        // button.
        beginButton.getButton().removeTransparent();
        beginButton.invalidate();
    }

    /**
     * Hands out the text view itself, so callers change what the menu shows directly.
     */
    public TextView getInformationText() {
        return informationText;
    }
}

/*
 * Builds the main menu. It shows the logo, large single-player and multiplayer buttons down the
 * left, an information button at the bottom left, and leave, settings and shop icons aligned to
 * the right along the bottom. Score counters and a volume button from CustomMenu come last. Each
 * navigation button passes an analytics label and a newly built target menu to navigationClick,
 * while leave calls previousMenu. In debug mode the menu also listens to the first 100 chat
 * entries in Firebase and adds a bottom icon that deletes every entry collected so far.
 */
package com.galronix.craftersofwar;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.IconButton;
import com.galronix.craftersofwar.engine.buttons.LargeTextButton;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.guide.GuideMenu;
import com.galronix.craftersofwar.features.multiplayer.MultiplayerMenu;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.features.settings.SettingsMenu;
import com.galronix.craftersofwar.features.store.StoreMenu;
import com.galronix.craftersofwar.game.GameModeMenu;

import java.util.LinkedList;

class MainMenu extends CustomMenu {
    /**
     * Only the debug chat listener fills this list, adding each snapshot as it arrives.
     */
    private LinkedList<DataSnapshot> debugSnapshotList = new LinkedList<>();

    @Override
    public void createLayout() {
        addBitmapWrapper(1, 20, 20, R.drawable.logo, 0.5f);

        addButton(
                1, 10, 95,
                new ButtonWrapperView(
                        getContext(),
                        new LargeTextButton(
                                getContext().getString(R.string.single_player),
                                R.drawable.icon_single_player
                        ),
                        v -> navigationClick("single player", new GameModeMenu())
                )
        );
        addButton(
                1, 10, 160,
                new ButtonWrapperView(
                        getContext(),
                        new LargeTextButton(
                                getContext().getString(R.string.multiplayer),
                                R.drawable.icon_multiplayer
                        ),
                        v -> navigationClick("multiplayer", new MultiplayerMenu())
                )
        );

        // Placed 10 pixels above the bottom edge, using the medium button's bitmap height.
        addButton(
                1, 10, Utility.getScreenHeight() - (int) MediumTextButton.getBitmapHeight() - 10,
                new ButtonWrapperView(
                        getContext(),
                        new MediumTextButton(
                                getContext().getString(R.string.button_information),
                                R.drawable.icon_information
                        ),
                        v -> navigationClick("information", new GuideMenu())
                )
        );

        if(GameSettings.isDebug()){

            // Each child delivered to onChildAdded within the first-100 window is kept in
            // debugSnapshotList. The other callbacks do nothing, so removed entries are never
            // dropped from the list.
            getContext().getChatFirebase().limitToFirst(100).addChildEventListener(new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                    debugSnapshotList.add(snapshot);
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });

            // Sits just to the right of the information button, because its x is the medium button
            // width plus 20.
            addButton(3, (int) MediumTextButton.getBitmapWidth() + 20, Utility.getScreenHeight() - (int) IconButton.getBitmapHeight() - 10,
                    new ButtonWrapperView(getContext(), new IconButton(R.drawable.icon_server),
                            v -> {
                                // Deletes each cached entry through its database reference. The
                                // list is not cleared, so a later press repeats the same removals.
                                for(DataSnapshot snap: debugSnapshotList){
                                    snap.getRef().removeValue();
                                }
                            })
            );

        }

        // The three icons are placed from the right edge. With a 60-pixel icon on an
        // 800-pixel-wide screen, leave sits at x 730, settings at 640 (a 30-pixel gap) and shop at
        // 570 (a 10-pixel gap).
        addButton(
                3, Utility.getScreenWidth() - (int) (IconButton.getBitmapWidth()) - 10, Utility.getScreenHeight() - (int) IconButton.getBitmapHeight() - 10,
                new ButtonWrapperView(getContext(), new IconButton(R.drawable.icon_leave),
                        v -> previousMenu())
        );
        addButton(
                3, Utility.getScreenWidth() - 2 * (int) (IconButton.getBitmapWidth()) - 40, Utility.getScreenHeight() - (int) IconButton.getBitmapHeight() - 10,
                new ButtonWrapperView(getContext(), new IconButton(R.drawable.icon_settings),
                        v -> navigationClick("settings", new SettingsMenu()))
        );
        IconButton shop = new IconButton(R.drawable.icon_shop);
        // Multiplying by opaque yellow tints the shop background so it differs from the other
        // icons.
        shop.getBackground().setColorFilter(new PorterDuffColorFilter(0xFFFFCC00, PorterDuff.Mode.MULTIPLY));
        addButton(
                3, Utility.getScreenWidth() - 3 * (int)(IconButton.getBitmapWidth()) - 50, Utility.getScreenHeight() - (int) IconButton.getBitmapHeight() - 10,
                new ButtonWrapperView(getContext(), shop,
                        v -> navigationClick("store", new StoreMenu()))
        );

        addScoreCounters();
        addVolumeButton();
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(0.0f, 0.0f);
    }

    @Override
    protected String getScreenName() {
        return "main";
    }
}

/*
 * Shows a scrollable, collapsible guide to every unit. Utility rune groups are skipped. Each other
 * rune yields three entries, for units built from one, two or three copies of that rune.
 * UnitMenuView creates the entries and acts as an accordion: a tap on an entry's header calls
 * openTab, which opens that entry and closes every other one. Each UnitView finds its unit ID from
 * its rune combination and fills in a header, a description and stat rows. Its full-size image is
 * set only when it opens.
 */
package com.galronix.craftersofwar.features.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.images.BitmapView;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.game.runes.RuneGroup;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneType;
import com.galronix.craftersofwar.game.units.Stat;
import com.galronix.craftersofwar.game.units.UnitTypeHandler;

class UnitGuideMenu extends CustomMenu {

    @Override
    protected String getScreenName() {
        return "unit guide";
    }

    @Override
    public void createLayout() {
        addReturnButton();
        addFullViewInsideScroll(new UnitMenuView(getContext()));
    }

    private class UnitMenuView extends LinearLayout {
        public UnitMenuView(Context context) {
            super(context);

            setOrientation(VERTICAL);

            // Children are added in group order, then rune order, then rune count 1, 2, 3, so the
            // list groups the three variants of each rune together.
            for (int i = 0; i < RuneHandler.getLength(); i++) {
                RuneGroup runeGroup = RuneHandler.getRuneGroup(i);

                if (runeGroup.getType() == RuneType.UTILITY) {
                    continue;
                }

                for (int j = 0; j < runeGroup.getSize(); j++) {
                    addView(new UnitView(this, runeGroup, j, 1));
                    addView(new UnitView(this, runeGroup, j, 2));
                    addView(new UnitView(this, runeGroup, j, 3));
                }
            }
        }

        /**
         * Casts every child to UnitView, which holds because the constructor adds nothing else.
         * Tapping an entry that is already open sends it down the close branch, so the same header
         * both opens and collapses it.
         */
        public void openTab(UnitView tab) {
            for (int i = 0; i < getChildCount(); i++) {
                UnitView iTab = (UnitView) getChildAt(i);
                if (iTab == tab && !iTab.isVisible()) {
                    iTab.open();
                } else {
                    iTab.close();
                }
            }
        }
    }

    private class UnitView extends LinearLayout {
        /**
         * Tracks whether the body is expanded; open and close keep it in step with the text
         * layout's visibility.
         */
        private boolean visible = false;

        private LinearLayout textLayout;
        private BitmapView bitmap;
        private TextView arrow;
        /**
         * Resolved once in the constructor but drawn only in open, so closed entries don't load
         * the large image.
         */
        private int bitmapId;

        public UnitView(UnitMenuView unitMenuView, RuneGroup runeGroup, int rune, int runesAmount) {
            super(unitMenuView.getContext());

            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.unit_view, this, true);

            View header = findViewById(R.id.unit_header_layout);
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    unitMenuView.openTab(UnitView.this);
                }
            });

            BitmapView rune1Image = findViewById(R.id.rune1_image);
            BitmapView rune2Image = findViewById(R.id.rune2_image);
            BitmapView rune3Image = findViewById(R.id.rune3_image);

            int runeImage = runeGroup.getResId(rune);
            // The unit is found from a three-slot rune array. Only the first slot holds the real
            // rune; the branches below copy it into the unused slots according to runesAmount. For
            // example, runesAmount 2 gives {type, type, NULL}.
            RuneType[] runeTypes = {runeGroup.getRuneType(rune), RuneType.NULL, RuneType.NULL};

            rune1Image.setImage(runeImage, 0.5f, 0, 0);

            // Any runesAmount other than 1 or 2 takes the three-rune branch.
            if (runesAmount == 1) {
                rune2Image.setVisibility(GONE);
                rune3Image.setVisibility(GONE);
            } else if (runesAmount == 2) {
                rune2Image.setImage(runeImage, 0.5f, 0, 0);
                rune3Image.setVisibility(GONE);
                runeTypes[1] = runeTypes[0];
            } else {
                rune2Image.setImage(runeImage, 0.5f, 0, 0);
                rune3Image.setImage(runeImage, 0.5f, 0, 0);
                runeTypes[1] = runeTypes[0];
                runeTypes[2] = runeTypes[0];
            }

            arrow = findViewById(R.id.unit_arrow);
            TextView headerText = findViewById(R.id.unit_header);
            TextView bodyText = findViewById(R.id.unit_text);

            int unitID = UnitTypeHandler.getUnitID(runeTypes);
            // Entry 0 is the unit's name for the header, entries 2 and 3 are joined by a blank
            // line for the body, and entry 1 fills the "Type" row below.
            int[] unitInformation = UnitTypeHandler.getUnit(unitID).getUnitInformation();
            headerText.setText("- " + getContext().getString(unitInformation[0]));

            bodyText.setText(
                    getContext().getString(unitInformation[2])
                            .concat("\n\n")
                            .concat(getContext().getString(unitInformation[3]))
            );

            textLayout = findViewById(R.id.unit_text_layout);
            // Entries start collapsed, matching visible = false.
            textLayout.setVisibility(GONE);

            bitmap = findViewById(R.id.unit_image);
            bitmap.enableAdjustToParent();
            bitmapId = UnitTypeHandler.getBitmapID(unitID);

            LinearLayout statContentLayout = findViewById(R.id.unit_statistics_content);
            statContentLayout.addView(new StatisticView(getContext(), R.string.hp, unitID, Stat.MAX_HP, true));
            statContentLayout.addView(new StatisticView(getContext(), R.string.regeneration, unitID, Stat.REGENERATION, true));
            statContentLayout.addView(new StatisticView(getContext(), R.string.damage, unitID, Stat.STRIKE_FORCE, true));
            // Passing false makes a lower strike speed count as the green, better part of the bar.
            statContentLayout.addView(new StatisticView(getContext(), R.string.strike_speed, unitID, Stat.STRIKE_SPEED, false));
            statContentLayout.addView(new StatisticView(getContext(), R.string.speed, unitID, Stat.MOVEMENT_SPEED, true));
            statContentLayout.addView(new StatisticView(getContext(), R.string.range, unitID, Stat.RANGE, true));
            // Uses the text form of StatisticView, so no bar is drawn for this row.
            statContentLayout.addView(new StatisticView(getContext(), "Type", getContext().getString(unitInformation[1])));
        }

        public boolean isVisible() {
            return visible;
        }

        public void open() {
            // The image is set again on each open at full scale, and close leaves it in place.
            bitmap.setImage(bitmapId, 1f, 1, 1);
            bitmap.invalidate();
            textLayout.setVisibility(VISIBLE);
            arrow.setText("▲");
            visible = true;
        }

        public void close() {
            textLayout.setVisibility(GONE);
            arrow.setText("▼");
            visible = false;
        }
    }
}

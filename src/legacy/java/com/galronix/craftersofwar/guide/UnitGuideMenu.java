/*
 * Builds a scrollable guide screen with one collapsible entry for each unit made from a single
 * rune repeated one, two or three times, covering every rune in every group whose type is not
 * UTILITY. UnitMenuView creates the entries, and a click on an entry's header calls back into
 * UnitMenuView.openTab. openTab keeps at most one entry open. Opening an entry loads its large
 * image and shows its text and statistics; closing it destroys the image and hides the text again.
 */
package com.galronix.craftersofwar.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.images.BitmapView;
import com.galronix.craftersofwar.runes.RuneGroup;
import com.galronix.craftersofwar.runes.RuneHandler;
import com.galronix.craftersofwar.runes.RuneType;
import com.galronix.craftersofwar.units.Stat;
import com.galronix.craftersofwar.units.UnitTypeHandler;

@SuppressLint("ViewConstructor")
public class UnitGuideMenu extends CustomMenu {
    public UnitGuideMenu(CraftersofWar parent, MenuTransactionListener listener) {
        super(parent, listener);
    }

    public void createLayout() {
        addReturnButton();
        addFullViewInsideScroll(new UnitMenuView(getContext()));
    }

    protected String getScreenName() {
        return "unit guide";
    }

    private class UnitMenuView extends LinearLayout {
        public UnitMenuView(Context context) {
            super(context);
            setOrientation(VERTICAL);

            // Each rune adds three children in the order level 1, 2, 3, so a group of 4 runes adds
            // 12 entries.
            for(int i = 0; i < RuneHandler.getLength(); i++){
                RuneGroup g = RuneHandler.getRuneGroup(i);
                if(g.getType() != RuneType.UTILITY){
                    for(int j = 0; j < g.getSize(); j++){
                        addView(new UnitView(this, g, j, 1));
                        addView(new UnitView(this, g, j, 2));
                        addView(new UnitView(this, g, j, 3));
                    }
                }
            }
        }

        // Opens the given tab (or closes it if already open) and closes all others
        public void openTab(UnitView v){
            // Every child is cast to UnitView, so adding any other kind of view to this layout
            // would throw ClassCastException. Clicking the entry that is already open falls into
            // the else branch, which leaves every entry closed.
            for(int i = 0; i < getChildCount(); i++){
                UnitView unitView = (UnitView) getChildAt(i);
                if(unitView == v && !unitView.isVisible())
                    unitView.open();
                else
                    unitView.close();
            }
        }
    }

    /**
     * Holds only the image ID while closed; the large image is loaded in open and released in
     * close.
     */
    private class UnitView extends LinearLayout {
        private BitmapView bitmap;
        private LinearLayout textLayout;
        private TextView arrow;
        private int bitmapID = 0;
        private boolean visible = false;

        public UnitView(final UnitMenuView parent, RuneGroup group, int rune, int level) {
            super(parent.getContext());
            LayoutInflater.from(getContext()).inflate(R.layout.unit_view, this, true);

            findViewById(R.id.unit_header_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.openTab(UnitView.this);
                }
            });

            BitmapView rune1 = (BitmapView) findViewById(R.id.rune1_image);
            BitmapView rune2 = (BitmapView) findViewById(R.id.rune2_image);
            BitmapView rune3 = (BitmapView) findViewById(R.id.rune3_image);

            int resource = group.getResId(rune);

            // These runes form the key for the unit lookup: level n fills the first n slots with
            // the same rune and leaves the rest NULL, so level 2 becomes {r, r, NULL}.
            RuneType[] runes = new RuneType[3];

            runes[0] = group.getRuneType(rune);
            runes[1] = RuneType.NULL;
            runes[2] = RuneType.NULL;

            // Shows one small rune icon for each level; unused icons are set to GONE.
            rune1.setImage(resource, 0.5f, 0, 0);

            if(level == 1){
                rune2.setVisibility(GONE);
                rune3.setVisibility(GONE);
            }else if(level == 2){
                rune2.setImage(resource, 0.5f, 0, 0);
                rune3.setVisibility(GONE);

                runes[1] = runes[0];
            }else{
                rune2.setImage(resource, 0.5f, 0, 0);
                rune3.setImage(resource, 0.5f, 0, 0);

                runes[1] = runes[0];
                runes[2] = runes[0];
            }

            arrow = (TextView) findViewById(R.id.unit_arrow);

            TextView headerText = (TextView) findViewById(R.id.unit_header);
            TextView descriptionText = (TextView) findViewById(R.id.unit_text);

            int unitID = UnitTypeHandler.getUnitID(runes);
            // information[0] is the header, information[1] the "Type" row, and information[2] and
            // information[3] are joined with a blank line to form the description.
            int[] information = UnitTypeHandler.getUnit(unitID).getUnitInformation();

            headerText.setText("- " + getContext().getString(information[0]));
            descriptionText.setText(getContext().getString(information[2]).concat("\n\n").concat(getContext().getString(information[3])));

            textLayout = (LinearLayout) findViewById(R.id.unit_text_layout);
            textLayout.setVisibility(GONE);
            bitmap = (BitmapView) findViewById(R.id.unit_image);
            bitmap.enableAdjustToParent();
            // Only the ID is stored here, so closed entries do not hold a loaded image.
            bitmapID = UnitTypeHandler.getBitmapID(unitID);

            LinearLayout statsLayout = (LinearLayout) findViewById(R.id.unit_statistics_content);

            statsLayout.addView(new StatisticView(getContext(), R.string.hp, unitID, Stat.MAX_HP, true));
            statsLayout.addView(new StatisticView(getContext(), R.string.regeneration, unitID, Stat.REGENERATION, true));

            statsLayout.addView(new StatisticView(getContext(), R.string.damage, unitID, Stat.STRIKE_FORCE, true));
            // Passing false swaps the bar colours for strike speed.
            statsLayout.addView(new StatisticView(getContext(), R.string.strike_speed, unitID, Stat.STRIKE_SPEED, false));

            statsLayout.addView(new StatisticView(getContext(), R.string.speed, unitID, Stat.MOVEMENT_SPEED, true));
            statsLayout.addView(new StatisticView(getContext(), R.string.range, unitID, Stat.RANGE, true));

            statsLayout.addView(new StatisticView(getContext(), "Type", getContext().getString(information[1])));
        }

        public boolean isVisible(){
            return visible;
        }

        /**
         * Loads the full image before the text is shown; invalidate asks the view to redraw with
         * it.
         */
        public void open(){
            bitmap.setImage(bitmapID, 1, 1, 1);
            bitmap.invalidate();
            textLayout.setVisibility(VISIBLE);
            arrow.setText("▲");
            visible = true;
        }

        public void close(){
            // openTab calls this on every unselected entry at every click, including entries that
            // were never opened.
            bitmap.destroy();
            textLayout.setVisibility(GONE);
            arrow.setText("▼");
            visible = false;
        }
    }
}

/*
 * Builds the registries of tower, background and unit styles once, in a static block, and hands
 * out style instances by index or by unit. Tower and background styles are stored as classes and
 * created through reflection, so each registered class needs a public no-argument constructor. The
 * active-style methods reuse the caller's loaded style when its class still matches and otherwise
 * destroy it, so callers should pass back the object they got last time. Unit styles are held as
 * prototypes: matching runs against them, and each unit gets a fresh copy loaded for it.
 */
package com.galronix.craftersofwar.customization;

import android.support.annotation.DrawableRes;
import android.widget.TextView;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.customization.background.BackgroundStyle;
import com.galronix.craftersofwar.customization.background.ClassicBackgroundStyle;
import com.galronix.craftersofwar.customization.background.ColorBackgroundStyle;
import com.galronix.craftersofwar.customization.tower.ClassicTowerStyle;
import com.galronix.craftersofwar.customization.tower.CoWTowerStyle;
import com.galronix.craftersofwar.customization.tower.DivineChapelTowerStyle;
import com.galronix.craftersofwar.customization.tower.GateTowerStyle;
import com.galronix.craftersofwar.customization.tower.PylonTowerStyle;
import com.galronix.craftersofwar.customization.tower.StatueOfAHero;
import com.galronix.craftersofwar.customization.tower.ThePillarOfBloodTowerStyle;
import com.galronix.craftersofwar.customization.tower.TowerStyle;
import com.galronix.craftersofwar.customization.unit.AngelOfDarknessUnitStyle;
import com.galronix.craftersofwar.customization.unit.BloodImmortalUnitStyle;
import com.galronix.craftersofwar.customization.unit.BloodKnightUnitStyle;
import com.galronix.craftersofwar.customization.unit.DragonMonocleUnitStyle;
import com.galronix.craftersofwar.customization.unit.RoyalSkirmisherUnitStyle;
import com.galronix.craftersofwar.customization.unit.RoyalSpearmanUnitStyle;
import com.galronix.craftersofwar.customization.unit.RoyalWarriorUnitStyle;
import com.galronix.craftersofwar.customization.unit.UnitStyle;
import com.galronix.craftersofwar.multiplayer.DataTransfer;
import com.galronix.craftersofwar.settings.GameSettings;
import com.galronix.craftersofwar.tools.Utility;
import com.galronix.craftersofwar.units.Unit;

import java.util.LinkedList;

public class CustomizationHandler {

    /**
     * List position is the style index that settings, DataTransfer and the menu views pass in, so
     * adding a style only at the end keeps stored indices valid.
     */
    private static LinkedList <Class <? extends TowerStyle>> towerStyles = new LinkedList<>();
    private static LinkedList <Class <? extends BackgroundStyle>> backgroundStyles;
    /**
     * Prototype instances used only for matching and as templates; they are never loaded here.
     * Their order must agree with the index constants below (0, 1 and 4).
     */
    private static UnitStyle[] unitStyles;

    static {
        //add all tower styles, tower style at index 0 is the fallback tower
        towerStyles.add(ClassicTowerStyle.class);
        towerStyles.add(GateTowerStyle.class);
        towerStyles.add(PylonTowerStyle.class);
        towerStyles.add(ThePillarOfBloodTowerStyle.class);
        towerStyles.add(DivineChapelTowerStyle.class);
        towerStyles.add(StatueOfAHero.class);
        towerStyles.add(CoWTowerStyle.class);

        //add all background styles
        backgroundStyles = new LinkedList<>();
        backgroundStyles.add(ColorBackgroundStyle.class);
        backgroundStyles.add(ClassicBackgroundStyle.class);

        //add all unit styles
        unitStyles = new UnitStyle[]{
                new DragonMonocleUnitStyle(),
                new BloodKnightUnitStyle(),
                new BloodImmortalUnitStyle(),

                new AngelOfDarknessUnitStyle(),

                new RoyalSpearmanUnitStyle(),
                new RoyalWarriorUnitStyle(),
                new RoyalSkirmisherUnitStyle()
        };
    }

    //indices of unit styles in unitStyles
    public static final int DRAGON_MONOCLE = 0, BLOOD_KNIGHT = 1, ROYAL_SPEARMAN = 4;

    /**
     * Expected in the "-name-name-" form built by getCustomizationsString, read for mirrored units
     * in getUnitStyle.
     */
    public static String opponentCustomizations = "";

    public static int getTowerStyleAmount(){
        return towerStyles.size();
    }

    public static TowerStyle getTowerStyle(int styleIndex){
        TowerStyle styleObject;
        try {
            // An out-of-range index makes LinkedList.get throw inside this try, so
            // getTowerStyle(7) with seven styles, or getTowerStyle(-1), returns a
            // ClassicTowerStyle instead of failing.
            styleObject = towerStyles.get(styleIndex).newInstance();
        }catch (Exception e){
            e.printStackTrace();
            //fall back to the classic tower
            styleObject = new ClassicTowerStyle();
        }
        // The returned style is not loaded; callers must call load() before using its animations,
        // while getPreviewRes and getNameRes work without it.
        return styleObject;
    }
    @DrawableRes
    public static int getTowerPreviewRes(int styleIndex){
        // Creates a throwaway instance just to read its preview resource.
        return getTowerStyle(styleIndex).getPreviewRes();
    }

    /**
     * Fills the two views with the style's name and unlock text and reports whether it is
     * unlocked, so one call feeds a selection entry.
     */
    public static boolean getTowerStyleRequirements(int styleIndex, TextView name, TextView requirements){
        TowerStyle tempStyle = getTowerStyle(styleIndex);
        name.setText(name.getContext().getString(tempStyle.getNameRes()));
        requirements.setText(requirements.getContext().getString(tempStyle.getUnlockingRequirements()));
        return tempStyle.isUnlocked();
    }

    public static TowerStyle getActiveTowerStyle(int playerID, TowerStyle oldStyle){
        //players use their transferred style, negative ids use the style from the game settings
        Class<? extends TowerStyle> newStyleClass;
        if(playerID >= 0){
            // Unlike getTowerStyle, an index outside the list throws from get here, before the
            // try.
            newStyleClass = towerStyles.get(DataTransfer.getTowerStyle(playerID));
        }else{
            newStyleClass = towerStyles.get(GameSettings.getIntValue(16));
        }

        //keep the loaded style if it is the needed one, otherwise release it
        if(oldStyle != null){
            // Reusing the same-class instance avoids reloading its bitmaps on every call.
            if(oldStyle.getClass().equals(newStyleClass)){
                return oldStyle;
            }else{
                // The old style's bitmaps are released before the new ones are loaded.
                oldStyle.destroy();
            }
        }

        //attempt to create and load the new style
        TowerStyle newStyle;
        try {
            newStyle = newStyleClass.newInstance();
        }catch (Exception e){
            Utility.handleException(e);
            return oldStyle;
        }
        // load() runs only after successful construction, so the returned style has its animations
        // ready.
        newStyle.load();
        return newStyle;
    }

    public static int getBackgroundStyleAmount(){
        return backgroundStyles.size();
    }

    public static BackgroundStyle getActiveBackgroundStyle(BackgroundStyle oldStyle){
        //get the new style according to the user's current game settings
        Class <? extends BackgroundStyle> newStyleClass = backgroundStyles.get(GameSettings.getIntValue(17));

        //keep the loaded style if it is the needed one, otherwise release it
        if(oldStyle != null){
            // Same reuse-or-destroy rule as for towers.
            if(oldStyle.getClass().equals(newStyleClass)){
                return oldStyle;
            }else{
                oldStyle.destroy();
            }
        }

        //attempt to create and load the new style
        BackgroundStyle newStyle;
        try {
            newStyle = newStyleClass.newInstance();
        }catch (Exception e){
            Utility.handleException(e);
            return oldStyle;
        }
        newStyle.load();
        return newStyle;
    }

    public static int getUnitStyleAmount(){
        return unitStyles.length;
    }

    public static UnitStyle getUnitStyle(int styleID){
        // Returns the shared prototype itself, not a copy; an index outside 0 to
        // getUnitStyleAmount()-1 throws.
        return unitStyles[styleID];
    }

    public static UnitStyle getUnitStyle(Unit parentUnit){
        for(UnitStyle unitStyle : unitStyles){
            // The first matching style that qualifies wins; a matching style that does not qualify
            // lets the loop try later styles for the same unit.
            if(unitStyle.correctUnit(parentUnit)){
                //mirrored units use the opponent's customizations, others the enabled styles
                boolean shouldCreate = false;
                if(parentUnit.isMirrored()){
                    if(CoWApplication.hasStaticContext()){
                        // A plain substring test: if the opponent sent "-a-b-", a style whose save
                        // name is a or b is created.
                        if(opponentCustomizations.contains(unitStyle.getSaveName(CoWApplication.getStaticContext()))){
                            shouldCreate = true;
                        }
                    }
                }else if(unitStyle.isEnabled()){
                    shouldCreate = true;
                }

                if(shouldCreate){
                    UnitStyle newStyle;
                    try {
                        // A new instance per unit keeps parent and animation state from being
                        // shared through the prototype.
                        newStyle = unitStyle.getClass().newInstance();
                        newStyle.setParent(parentUnit);
                        newStyle.load();
                        return newStyle;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // Null means the unit draws without a style, including when every creation attempt threw.
        return null;
    }

    public static String getCustomizationsString(){
        if(CoWApplication.hasStaticContext()){
            StringBuilder builder = new StringBuilder();
            // The leading dash and the dash after each name give "-a-b-" for enabled styles a and
            // b, and "-" when none are enabled.
            builder.append("-");
            for(UnitStyle unitStyle : unitStyles){
                if(unitStyle.isEnabled()){
                    builder.append(unitStyle.getSaveName(CoWApplication.getStaticContext())).append("-");
                }
            }
            return builder.toString();
        }else{
            // Without a static context no save names can be resolved, so an empty string is sent.
            return "";
        }
    }
}

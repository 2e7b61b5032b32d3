/*
 * Registry of the selectable tower, background and unit looks, and the link between a player's
 * choices and the game. Tower and background styles are kept as class lists indexed by a stored
 * number. Each request creates a fresh instance, and any failure falls back to the first built-in
 * style. Unit styles are kept as one shared instance each, which is copied per unit. The plain
 * getters return unloaded styles, so drawing code uses the getActive methods or calls load itself.
 * For multiplayer, the local enabled unit styles are packed into a dash-separated string, and the
 * opponent's string, stored in opponentCustomizations, decides which mirrored units get a style.
 */
package com.galronix.craftersofwar.features.customization;

import android.widget.TextView;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.features.customization.background.BackgroundStyle;
import com.galronix.craftersofwar.features.customization.background.ClassicBackgroundStyle;
import com.galronix.craftersofwar.features.customization.background.ColorBackgroundStyle;
import com.galronix.craftersofwar.features.customization.tower.ChristmasTowerStyle;
import com.galronix.craftersofwar.features.customization.tower.ClassicTowerStyle;
import com.galronix.craftersofwar.features.customization.tower.CoWTowerStyle;
import com.galronix.craftersofwar.features.customization.tower.DivineChapelTowerStyle;
import com.galronix.craftersofwar.features.customization.tower.GateTowerStyle;
import com.galronix.craftersofwar.features.customization.tower.PylonTowerStyle;
import com.galronix.craftersofwar.features.customization.tower.StatueOfAHero;
import com.galronix.craftersofwar.features.customization.tower.ThePillarOfBloodTowerStyle;
import com.galronix.craftersofwar.features.customization.tower.TowerStyle;
import com.galronix.craftersofwar.features.customization.unit.AngelOfDarknessUnitStyle;
import com.galronix.craftersofwar.features.customization.unit.BloodImmortalUnitStyle;
import com.galronix.craftersofwar.features.customization.unit.BloodKnightUnitStyle;
import com.galronix.craftersofwar.features.customization.unit.DragonMonocleUnitStyle;
import com.galronix.craftersofwar.features.customization.unit.RoyalSkirmisherUnitStyle;
import com.galronix.craftersofwar.features.customization.unit.RoyalSpearmanUnitStyle;
import com.galronix.craftersofwar.features.customization.unit.RoyalWarriorUnitStyle;
import com.galronix.craftersofwar.features.customization.unit.UnitStyle;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.units.Unit;

import java.util.LinkedList;

/**
 * Class for handling the customization assets of the players.
 */
public class CustomizationHandler {

    /** The customization string of the opponent */
    public static String opponentCustomizations;

    /** Resource management */
    private static LinkedList<Class<? extends TowerStyle>> towerStyles;
    private static LinkedList<Class<? extends BackgroundStyle>> backgroundStyles;
    /**
     * One shared prototype per unit style; getUnitStyle(Unit) copies a prototype before giving it
     * a parent unit.
     */
    private static UnitStyle[] unitStyles;
    /**
     * These indexes match the array order built below (0 dragon monocle, 1 blood knight, 4 royal
     * spearman), so reordering that array means updating them.
     */
    public static final int DRAGON_MONOCLE = 0;
    public static final int BLOOD_KNIGHT = 1;
    public static final int ROYAL_SPEARMAN = 4;

    static{
        // List order defines the numeric tower index kept in settings and multiplayer data;
        // appending keeps existing indices pointing at the same style, while inserting or
        // reordering changes what they select.
        towerStyles = new LinkedList<>();
        towerStyles.add(ClassicTowerStyle.class);
        towerStyles.add(GateTowerStyle.class);
        towerStyles.add(PylonTowerStyle.class);
        towerStyles.add(ThePillarOfBloodTowerStyle.class);
        towerStyles.add(DivineChapelTowerStyle.class);
        towerStyles.add(StatueOfAHero.class);
        towerStyles.add(CoWTowerStyle.class);
        towerStyles.add(ChristmasTowerStyle.class);

        // Same index rule as towerStyles; index 0 is also the fallback type used by
        // getBackgroundStyle.
        backgroundStyles = new LinkedList<>();
        backgroundStyles.add(ColorBackgroundStyle.class);
        backgroundStyles.add(ClassicBackgroundStyle.class);

        unitStyles = new UnitStyle[]{new DragonMonocleUnitStyle(),
                new BloodKnightUnitStyle(), new BloodImmortalUnitStyle(),
                new AngelOfDarknessUnitStyle(), new RoyalSpearmanUnitStyle(),
                new RoyalWarriorUnitStyle(), new RoyalSkirmisherUnitStyle()};

        // Until an opponent's string is stored here, no mirrored unit matches a non-empty save
        // name.
        opponentCustomizations = "";
    }




    public static int getTowerStyleAmount(){
        return towerStyles.size();
    }

    /**
     * Builds a new, unloaded instance by reflection; an out-of-range index or a failing
     * constructor is printed and replaced by a new ClassicTowerStyle, so the result is never null.
     */
    public static TowerStyle getTowerStyle(int tower){
        try{
            return towerStyles.get(tower).newInstance();
        }
        catch(Exception e){e.printStackTrace();}

        return new ClassicTowerStyle();
    }

    public static int getTowerPreviewRes(int tower){
        return getTowerStyle(tower).getPreviewRes();
    }

    /**
     * Fills both labels from the style's string resources and returns its unlock state; the style
     * is not loaded because only resource ids are read.
     */
    public static boolean getTowerStyleRequirements(int tower, TextView title, TextView reqs){
        TowerStyle style = getTowerStyle(tower);
        title.setText(title.getContext().getString(style.getNameRes()));
        reqs.setText(reqs.getContext().getString(style.getUnlockingRequirements()));
        return style.isUnlocked();
    }

    /**
     * A non-negative player reads that player's tower index from multiplayer data, a negative one
     * reads the local setting; loading before returning makes the animations exist for drawing.
     */
    public static TowerStyle getActiveTowerStyle(int player){
        TowerStyle tower;
        if(player >= 0)
            tower = getTowerStyle(DataTransfer.getTowerStyle(player));
        else
            tower = getTowerStyle(GameSettings.getIntValue(15));

        tower.load();
        return tower;
    }


    public static int getBackgroundStyleAmount(){
        return backgroundStyles.size();
    }

    /**
     * Same reflection and fallback rule as getTowerStyle, falling back to a new
     * ColorBackgroundStyle.
     */
    public static BackgroundStyle getBackgroundStyle(int bg){
        try{
            return backgroundStyles.get(bg).newInstance();
        }
        catch(Exception e){e.printStackTrace();}

        return new ColorBackgroundStyle();
    }

    public static BackgroundStyle getActiveBackgroundStyle(){
        BackgroundStyle style = getBackgroundStyle(GameSettings.getIntValue(16));
        style.load();
        return style;
    }

    public static int getUnitStyleAmount(){

        return unitStyles.length;
    }

    /**
     * Returns the shared prototype itself, not a copy; an index outside 0 to getUnitStyleAmount()
     * - 1 throws.
     */
    public static UnitStyle getUnitStyle(int unit){
        return unitStyles[unit];
    }

    /**
     * Returns a fresh, loaded style bound to the unit for the first prototype that fits it, or
     * null. Mirrored units are matched by save name against the opponent's string, which needs the
     * static context; other units use the local enabled flag. A failed copy is printed and the
     * search moves on to the next prototype.
     */
    public static UnitStyle getUnitStyle(Unit unit){
        for(UnitStyle style : unitStyles)
            if(style.correctUnit(unit) && (unit.isMirrored() ? CoWApplication.hasStaticContext() &&
                    opponentCustomizations.contains(style.getSaveName(CoWApplication.getStaticContext())) : style.isEnabled()))
                try{
                    // A new instance keeps the parent and the loaded animations off the shared
                    // prototype, so each unit holds its own.
                    style = (UnitStyle) style.getClass().newInstance();
                    style.setParent(unit);
                    style.load();

                    return style;
                }catch(Exception e){e.printStackTrace();}
        return null;
    }

    /**
     * @return The customization string for the multiplayer party the player is in
     */
    public static String getCustomizationsString(){
        // Without a static context save names cannot be read, so an empty string is returned.
        if(!CoWApplication.hasStaticContext())
            return "";
        // A leading dash and a dash after every name: enabled styles saved as A and B give
        // "-A-B-", and none enabled gives "-".
        StringBuilder b = new StringBuilder("-");
        for(UnitStyle style : unitStyles)
            if(style.isEnabled())
                b.append(style.getSaveName(CoWApplication.getStaticContext())).append("-");
        return b.toString();
    }
}

/*
 * Runs the tutorial match as a fixed list of phases, moving on by one phase per draw frame when
 * the phase's required button is pressed, its continue button is pressed, or its countdown runs
 * out. Input handlers call progressWithButton, which only raises a pending progress flag. draw
 * then uses up that flag: it runs any scripted action tied to the phase being left, loads the next
 * phase's timer and paints that phase's overlay, text and highlighted controls. The game screen
 * uses disableButton and keepGameRunning to lock other controls and pause play while a dimmed
 * phase is shown. After the last phase the controller marks itself completed and clears both
 * players' units.
 */
package com.galronix.craftersofwar.game.tutorial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.buttons.PanelButton;
import com.galronix.craftersofwar.features.guide.RuneGuideItemView;
import com.galronix.craftersofwar.features.multiplayer.DataTransfer;
import com.galronix.craftersofwar.game.GameMenu;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.GameType;
import com.galronix.craftersofwar.game.Player;
import com.galronix.craftersofwar.game.runes.RuneHandler;
import com.galronix.craftersofwar.game.runes.RuneType;

public class TutorialController {
    /**
     * Button indices that phases below require, passed as TutorialPhase's requiredButton: 7 for
     * CREATE_HERO and 6 for CREATE.
     */
    private static int CREATE_HERO = 7;
    private static int CREATE = 6;

    /**
     * Each entry is (required button, dim flag, continue-button y, text, text y, timer). A
     * required button of -1 means none, a nonzero buttonY adds a continue button, and a nonzero
     * timer moves the phase on by itself. Blank, undimmed entries with a timer are waits while the
     * match runs. Repeated entries need one press each: the three identical button-4 phases at 20
     * to 22 take three presses to reach the CREATE phase at 23.
     */
    private static TutorialPhase[] phases = {
            new TutorialPhase(-1, 1, 130, "Welcome to the tutorial!\nYou will now be taught the very basics of this game.", 80, 0),
            new TutorialPhase(-1, 1, 220, "The goal of this game is to destroy\n" +
                    "the enemy tower on the right while protecting\n" +
                    "your own one on the left. This can be done by\n" +
                    "producing units in effective combinations.", 80, 0),
            new TutorialPhase(-1, 1, 130, "Units cost resources.\nTo see your current resource amount,\nsee the counter at the lower part\nof the screen.", 30, 0),
            new TutorialPhase(-1, 0, 0, "", 80, 2640),
            new TutorialPhase(-1, 1, 220, "Your opponent has created a first level\nfire unit. To counter it, create\na first level water unit.", 50, 0),
            new TutorialPhase(1, 1, 0, "Choose the water rune.", 80, 0),
            new TutorialPhase(TutorialController.CREATE, 1, 0, "One water rune was added to\n" +
                    "your rune pool. You can either\n" +
                    "remove it by pressing the water\n" +
                    "icon in your rune pool or create the\n" +
                    "unit by pressing the creation button.", 80, 0),
            new TutorialPhase(-1, 0, 0, "", 80, 10400),
            new TutorialPhase(-1, 0, 0, "", 80, 3200),
            new TutorialPhase(-1, 1, 220, "That is a second level fire unit and\na lot stronger than the first one.\nIt has been created by adding two fire runes to\nthe rune pool and as such costs two resources.", 18, 0),
            new TutorialPhase(4, 1, 0, "Units can support each other.\nCreate a durable Knight by\nselecting the light rune.", 80, 0),
            new TutorialPhase(TutorialController.CREATE, 1, 0, "Press the creation button.", 100, 0),
            new TutorialPhase(-1, 0, 0, "", 80, 800),
            new TutorialPhase(2, 1, 0, "Knights lack hitting power.\nCreate a supportive Southern Warrior\nby choosing the nature rune.", 70, 0),
            new TutorialPhase(TutorialController.CREATE, 1, 0, "Create the unit.", 80, 0),
            new TutorialPhase(-1, 0, 0, "", 80, 14000),
            new TutorialPhase(-1, 1, 210, "Having multiple runes in the rune pool makes\nthe unit stronger. For example,\nadding light runes to the pool\nmakes the unit more durable.", 40, 0),
            new TutorialPhase(-1, 1, 210, "The first rune in the pool is always\nthe unit type and later runes increase\nits power.", 80, 0),
            new TutorialPhase(-1, 1, 260, "Runes come in pairs and you\ncan have three of these pairs in a match. (Scroll the list)", 30, 0),
            new TutorialPhase(-1, 1, 210, "Utility runes do not create units when\n" +
                    "used alone. Specialization runes grant\n" +
                    "super units, which require\n" +
                    "entering a specialization mode.", 80, 0),
            new TutorialPhase(4, 1, 0, "Enter light specialization mode\n" +
                    "by adding three light runes to\n" +
                    "the rune pool.", 80, 0),
            new TutorialPhase(4, 1, 0, "Enter light specialization mode\n" +
                    "by adding three light runes to\n" +
                    "the rune pool.", 80, 0),
            new TutorialPhase(4, 1, 0, "Enter light specialization mode\n" +
                    "by adding three light runes to\n" +
                    "the rune pool.", 80, 0),
            new TutorialPhase(TutorialController.CREATE, 1, 0, "Press the creation button.", 100, 0),
            new TutorialPhase(-1, 0, 0, "", 80, 1600),
            new TutorialPhase(-1, 1, 210, "In the light specialization mode,\nyou can only create light\nunits with different upgrades.\nMost importantly, the third level\nlight unit is now available.", 20, 0),
            new TutorialPhase(4, 1, 0, "Add three light runes to the rune pool.", 80, 0),
            new TutorialPhase(4, 1, 0, "Add three light runes to the rune pool.", 80, 0),
            new TutorialPhase(4, 1, 0, "Add three light runes to the rune pool.", 80, 0),
            new TutorialPhase(TutorialController.CREATE, 1, 0, "Bring the unit to the battlefield!", 80, 0),
            new TutorialPhase(-1, 0, 0, "", 80, 6000),
            new TutorialPhase(-1, 1, 210, "The specialisation mode will end\n" +
                    "when the super unit dies.\n" +
                    "Until then, your enemy is unable to\n" +
                    "use that particular rune in any way.", 80, 0),
            new TutorialPhase(-1, 1, 210, "Both players will also bring a hero character to a match.\n" +
                    "Heroes don't normally cost resources\n" +
                    "but all of them have a cooldown timer.\n" +
                    "You can't change your hero during a match.", 80, 0),
            new TutorialPhase(TutorialController.CREATE_HERO, 1, 0, "The hero character is available\n" +
                    "when the hero creation button\n" +
                    "has five turquoise squares", 80, 0),
            new TutorialPhase(-1, 0, 0, "", 80, 6000),
            new TutorialPhase(-1, 1, 230, "Congratulations! You have finished this tutorial.\n" +
                    "You are now free to begin fighting\n" +
                    "against the bot and possibly engage\n" +
                    "other players in multiplayer matches.\n" +
                    "Good luck Crafter!", 70, 0)
    };

    /**
     * Index of the current entry in phases; it reaches phases.length once the last entry is left.
     */
    private int phase = 0;
    private ScrollView runeGuide = null;
    /**
     * Countdown loaded from a phase's timer when that phase starts and reduced by the frame time
     * in draw; 0 means the phase waits for input instead.
     */
    private long phaseTimer = 0;
    private boolean completed = false;
    /**
     * Pending request to advance, set by progressWithButton or an expired timer and cleared at the
     * end of each tutorial draw, so at most one phase is passed per frame.
     */
    private boolean progress = false;
    private PanelButton nextPhaseButton;

    /**
     * The rune guide list is built only in a tutorial match, with one RuneGuideItemView per rune
     * group, and starts hidden; otherwise runeGuide stays null, which isRuneGuideViewConstructed
     * reports.
     */
    public TutorialController(Context context){
        nextPhaseButton = new MediumTextButton(context.getString(R.string.button_continue), R.drawable.icon_continue, 0, 0);
        if(isTutorial()){
            runeGuide = new ScrollView(context);
            runeGuide.setBackgroundColor(context.getResources().getColor(R.color.menu_background));
            runeGuide.setVisibility(View.GONE);
            // Keeps the scrollbar shown, since the phase that displays this list tells the player
            // to scroll it.
            runeGuide.setScrollbarFadingEnabled(false);
            LinearLayout guide = new LinearLayout(context);
            guide.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for(int i = 0; i < RuneHandler.getLength(); i++) {
                guide.addView(new RuneGuideItemView(context, RuneHandler.getRuneGroup(i)), layout);
            }
            runeGuide.addView(guide, layout);
        }
    }

    public boolean isRuneGuideViewConstructed(){
        return runeGuide != null;
    }

    public ScrollView getRuneGuideView(){
        return runeGuide;
    }

    public boolean isCompleted(){
        return completed;
    }

    private boolean isTutorial(){
        return GameState.isType(GameType.TUTORIAL);
    }

    private void toggleRuneGuideVisibility(Activity a, boolean visible){
        GameMenu.Companion.toggleOverlayVisibility(runeGuide, a, visible);
    }

    public void progressWithButton(int buttonIndex){
        if(!isTutorial()){
            return;
        }
        // Index 21 advances only phases that show a continue button (buttonY above 0). Any other
        // phase needs its exact required index; entries with -1 wait for their timer or their
        // continue button.
        if(buttonIndex == 21 && phases[phase].hasButton()){
            progress = true;
        }
        if(buttonIndex == phases[phase].requiredButton()){
            progress = true;
        }
    }

    public boolean disableButton(int index){
        // During the tutorial every button is disabled except indices 10, 14, 21 and the current
        // phase's required button; outside the tutorial nothing is disabled.
        return isTutorial() && index != 10 && index != 14 && index != phases[phase].requiredButton() && index != 21;
    }

    public boolean isNextPhaseButtonPressed(float[] xy){
        return phases[phase].hasButton() && nextPhaseButton.checkPressed(xy);
    }

    public boolean keepGameRunning(){
        // Dimmed phases pause play; every timed wait phase in the table is undimmed, so the match
        // runs during those.
        return !phases[phase].dim();
    }

    public boolean shouldShowPleaseWait(){
        return isTutorial() && keepGameRunning();
    }

    public void draw(Canvas canvas, Activity a, PanelButton[] buttons, Player[] players, float textSize){
        if(isTutorial() && !completed) {
            // The frame's time difference is subtracted each frame, so a timer of 2640 expires
            // once the differences add up to 2640 in the same unit.
            if(phaseTimer > 0){
                phaseTimer -= Time.getTimeDifference();
                if(phaseTimer <= 0){
                    progress = true;
                }
            }
            if(progress){
                //Add special actions:
                if(phase == 2){
                    DataTransfer.addCreated(1, RuneType.FIRE, RuneType.NULL, RuneType.NULL);
                }
                else if(phase == 7){
                    DataTransfer.addCreated(1, RuneType.FIRE, RuneType.FIRE, RuneType.NULL);
                }
                else if(phase == 17){
                    toggleRuneGuideVisibility(a, true);
                }
                else if(phase == 18){
                    toggleRuneGuideVisibility(a, false);
                }
                else if(phase == 19){
                    players[0].giveRunes(2);
                }
                phase++;
            }
            // Passing the last entry, index 35, ends the tutorial; completed then stops this whole
            // block from running in later frames.
            if(phase >= phases.length){
                completed = true;
                players[0].clearUnits();
                players[1].clearUnits();
            }
            else {
                if(progress){
                    // The timer is loaded only on the frame the phase changes and after the
                    // increment, so it belongs to the new phase; phase 0 never loads one, which
                    // matches its timer of 0.
                    phaseTimer = phases[phase].getTimer();
                }
                if (phases[phase].dim()) {
                    // Everything drawn after this translucent black layer (text, continue button,
                    // highlighted castles, units and buttons) appears undimmed on top of it.
                    canvas.drawColor(Color.argb(180, 0, 0, 0));
                }
                if(!phases[phase].getDescription().equals("")){
                    String[] lines = phases[phase].getDescription().split("\n");
                    // The stored text y is scaled by the screen height factor, and lines start at
                    // an x equal to textSize. Each line moves down by the paint's ascent (negative
                    // in Android) plus descent plus a scaled gap of 35.
                    int textY = (int) (phases[phase].getTextYPos() * Utility.getScaleHeight());
                    for(String s : lines) {
                        canvas.drawText(s, textSize, textY, Utility.getNotificationTextPaint());
                        textY += Utility.getNotificationTextPaint().ascent() + Utility.getNotificationTextPaint().descent() + (int) (35 * Utility.getScaleHeight());
                    }
                }
                if(phases[phase].hasButton()){
                    phases[phase].setButtonCoord(nextPhaseButton);
                    nextPhaseButton.draw();
                }
                // Highlights what the current text refers to: both castles in the goal text at
                // phase 1, the resource bar at 2, the enemy's first unit at 4 and 9, and the
                // player's first unit at 13; phase 25 draws the player's castle.
                switch (phase){
                    case 1:
                        players[0].drawCastle(false);
                        players[1].drawCastle(false);
                        break;
                    case 2:
                        players[0].drawResourceBar(canvas, 230);
                        break;
                    case 4:
                    case 9:
                        players[1].drawUnit(0);
                        break;
                    case 13:
                        players[0].drawUnit(0);
                        break;
                    case 25:
                        players[0].drawCastle(false);
                        break;

                }
                // Only indices above 0 are drawn, so phases requiring -1 skip this; the required
                // button is redrawn over the dim layer so it stays visible.
                if(phases[phase].requiredButton() > 0){
                    buttons[phases[phase].requiredButton()].draw();
                }
                // Buttons 11, 12 and 13 are redrawn in every phase whenever they are not empty.
                if(!buttons[11].isEmpty()){
                    buttons[11].draw();
                }
                if(!buttons[12].isEmpty()){
                    buttons[12].draw();
                }
                if(!buttons[13].isEmpty()){
                    buttons[13].draw();
                }
            }
            progress = false;
        }
    }
}

/*
 * Shows the active group's challenges, one row each, with a button that starts the match and an
 * optional leaderboard button. Each challenge button also draws the saved best time, or a "not
 * completed" line, under its title. Starting a match selects the challenge, sets the challenge
 * game type, applies default settings and creates the single-player match before opening the game
 * menu.
 */
package com.galronix.craftersofwar.features.challenges;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.IconButton;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.images.DrawParams;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.leaderboard.LeaderboardHandler;
import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.game.GameMenu;
import com.galronix.craftersofwar.game.GameState;
import com.galronix.craftersofwar.game.GameType;

class ChallengeSelectionMenu extends CustomMenu
{
    @Override
    public void createLayout()
    {
        addReturnButton();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        Challenge[] challenges = ChallengeHandler.getActiveChallengeGroup().getChallenges();

        LinearLayout.LayoutParams buttonPrm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int distance = Math.round(5*Utility.getFixedScaleWidth());
        buttonPrm.setMargins(0,0,0,distance);
        // The leaderboard icon is nudged 8 scaled units to the right of the challenge button.
        LinearLayout.LayoutParams boardPrm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int nudge = Math.round(8*Utility.getFixedScaleWidth());
        boardPrm.setMargins(nudge,0,0,0);
        for(int i = 0; i < challenges.length; i++)
        {
            // The default horizontal orientation puts the optional leaderboard icon beside the
            // challenge button.
            LinearLayout buttonBody = new LinearLayout(getContext());
            final int index = i;
            final String leaderboard = challenges[i].getLeaderboard();
            ButtonWrapperView button = new ButtonWrapperView(getContext(), new ChallengeButton(challenges[i]),
                    (OnClickListener) eventView ->
            {
                // The challenge is selected first, so that the match set up below, and
                // ChallengeBot.reset, see the right active challenge.
                ChallengeHandler.setChallenge(index);
                GameType.setCurrentType(GameType.CHALLENGE);
                GameSettings.setDefaultSettings(true);
                GameState.initSinglePlayerMatch();
                navigationClick("open challenge", new GameMenu());
            });
            buttonBody.addView(button);
            // Challenge trims the id, so a whitespace-only leaderboard also gets no icon.
            if(leaderboard != null && !leaderboard.isEmpty())
            {
                ButtonWrapperView board = new ButtonWrapperView(getContext(),
                        new IconButton(R.drawable.icon_achievements), new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Skips opening the board if the menu has no context when the click
                        // arrives.
                        if(hasContext())
                        {
                            sendClick("challenge scoreboard");
                            LeaderboardHandler.openScoreboard(getContext(), leaderboard);
                        }
                    }
                });
                buttonBody.addView(board, boardPrm);
            }

            layout.addView(buttonBody, buttonPrm);
        }
        addFullViewInsideScroll(layout);
    }

    private class ChallengeButton extends MediumTextButton
    {
        private Challenge challenge;
        private DrawParams textParams = new DrawParams();
        ChallengeButton(Challenge challenge)
        {
            super(ChallengeSelectionMenu.this.getContext().getString(challenge.getName()), R.drawable.button_base_long, R.drawable.icon_continue);
            this.challenge = challenge;
            // Uses a copy of the shared notification paint, so setting left alignment does not
            // change text drawn elsewhere.
            textParams.setPaint(new Paint(Utility.getNotificationTextPaint()));
            textParams.getPaint().setTextAlign(Paint.Align.LEFT);
        }
        @Override
        protected float getTextY() { return 17; }

        @Override
        public void draw(Canvas canvas)
        {
            super.draw(canvas);
            if(isVisible())
            {
                String text = challenge.getFormattedRecord();
                // An empty string from getFormattedRecord means there is no stored record.
                if(text.isEmpty())
                    text = ChallengeSelectionMenu.this.getContext().getString(R.string.challenge_not_completed);
                else
                    text = ChallengeSelectionMenu.this.getContext().getString(R.string.challenge_time, text);
                syncParams(textParams, canvas).setLocation(getTextX(),33)
                        .setDrawOffset(getBackground()).drawText(text);
            }
        }
    }

    @Override
    public void refresh() { super.refresh(); }
    @Override
    protected String getScreenName() {return "challenge group selection";}
}

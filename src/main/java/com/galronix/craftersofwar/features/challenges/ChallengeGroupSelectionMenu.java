/*
 * Builds a scrolling vertical list with one button per challenge group that has challenges. A
 * click stores the group's index in ChallengeHandler, then opens ChallengeSelectionMenu, which
 * reads that active group when it lays out its own list.
 */
package com.galronix.craftersofwar.features.challenges;

import android.view.View;
import android.widget.LinearLayout;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.menu.CustomMenu;

public class ChallengeGroupSelectionMenu extends CustomMenu
{
    @Override
    public void createLayout()
    {
        addReturnButton();

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams buttonPrm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 5-unit bottom gap is scaled by the screen's fixed width scale so spacing stays
        // proportional.
        int distance = Math.round(5*Utility.getFixedScaleWidth());
        buttonPrm.setMargins(0,0,0,distance);

        ChallengeGroup[] challengeGroups = ChallengeHandler.getChallengeGroups();
        for(int i = 0; i < challengeGroups.length; i++)
        {
            // Empty groups get no button, so ChallengeHandler.setChallenge is never reached for a
            // group with zero challenges from this menu.
            if(challengeGroups[i].getChallenges().length == 0) continue;
            // The loop index is captured rather than a counter of shown buttons. This way the
            // stored index still matches the position in ChallengeHandler's array when empty
            // groups are skipped.
            final int index = i;
            ButtonWrapperView button = new ButtonWrapperView(getContext(), new ChallengeGroupButton(challengeGroups[i]),
                    new OnClickListener()
            {

                @Override
                public void onClick(View eventView)
                {
                    // The group must be set before the next menu is created, because its
                    // createLayout reads the active group.
                    ChallengeHandler.setChallengeGroup(index);
                    navigationClick("open challenge group", new ChallengeSelectionMenu());
                }
            });
            layout.addView(button, buttonPrm);
        }
        addFullViewInsideScroll(layout);
    }

    private class ChallengeGroupButton extends MediumTextButton
    {
        ChallengeGroupButton(ChallengeGroup group)
        {
            super(ChallengeGroupSelectionMenu.this.getContext().getString(group.getName()),R.drawable.button_base_longer,group.getIcon());
        }
    }

    @Override
    public void refresh() { super.refresh(); }
    @Override
    protected String getScreenName() {return "challenge group selection";}
}

/*
 * Opens ComingSoonMenu through the menu system on top of the main menu, then checks that its
 * notice text is visible and that its return button goes back to the main menu.
 */
package com.galronix.craftersofwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ComingSoonMenu, built though no menu opens it, opens on the running program and returns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LooseScreensTest {

    @Test
    public void comingSoonMenuOpensAndReturns() {
        AppRun app = new AppRun();
        app.activity.getMenuSystem().openMenu(new ComingSoonMenu());
        // Gives the opening transition time to finish before the layout is inspected.
        app.idle(1200);

        assertTrue(app.menu() instanceof ComingSoonMenu);
        // The notice is the layout's third child.
        TextView notice = (TextView) app.menu().getLayout().getChildAt(2);
        assertTrue(notice.isShown());
        assertEquals("Coming soon!", notice.getText().toString());

        app.tap(R.string.return_to_previous);
        assertTrue(app.menu() instanceof MainMenu);
    }
}

/*
 * Puts 55 messages into the chat database reference, opens Multiplayer then Chat, and checks that
 * the list holds only the newest 50 in order, with the input hidden and a warning shown while
 * signed out. It then signs in by clicking the multiplayer menu's private sign-in view and
 * answering the sign-in request with an OK result. After reopening chat it sends two inputs. Text
 * that is only blanks adds nothing. Other text is sent with its spacing normalised under the
 * player name set through a system property, and the input is then cleared.
 */
package com.galronix.craftersofwar.features.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.firebase.androidchat.Chat;
import com.galronix.craftersofwar.AppRun;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.features.multiplayer.MultiplayerMenu;
import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Multiplayer -> Chat: the latest 50 messages; only a signed-in player writes, and not blanks. */
@RunWith(RobolectricTestRunner.class)
public class GlobalChatTest {

    @Test
    public void latestMessagesAndSendingWhenSignedIn() {
        // This is the name later expected as the sent message's author.
        System.setProperty("cow.player.name", "Dana");
        AppRun app = new AppRun();
        DatabaseReference chat = app.activity.getChatFirebase();
        // 55 messages exceed the 50 shown. The first five drop out, so positions 0 and 49 must
        // hold messages 6 and 55.
        for (int i = 1; i <= 55; i++)
            chat.push().setValue(new Chat("message " + i, "Zed"));
        app.tap(R.string.multiplayer);

        app.tap(R.string.button_chat);
        ListView list = app.activity.findViewById(R.id.chat_list);
        assertEquals(50, list.getAdapter().getCount());
        assertEquals("message 6", ((Chat) list.getAdapter().getItem(0)).getMessage());
        assertEquals("message 55", ((Chat) list.getAdapter().getItem(49)).getMessage());
        assertEquals(View.GONE, app.activity.findViewById(R.id.chat_edittext).getVisibility());
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.chat_warning_text).getVisibility());

        app.back();
        ((View) AppRun.field(MultiplayerMenu.class, "signIn", app.menu())).performClick();
        ShadowActivity.IntentForResult request = shadowOf(app.activity).getNextStartedActivityForResult();
        // The recorded sign-in request is answered with RESULT_OK, using its own intent as the
        // data. The idle that follows gives the result time to be handled before chat is reopened.
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
        app.idle(500);
        app.tap(R.string.button_chat);
        list = app.activity.findViewById(R.id.chat_list);
        EditText input = app.activity.findViewById(R.id.chat_edittext);
        assertEquals(View.VISIBLE, input.getVisibility());

        // Only spaces and line breaks: after send, the list must still hold 50 messages, with the
        // last one unchanged.
        input.setText("  \n\n ");
        app.tap(R.string.send);
        assertEquals(50, list.getAdapter().getCount());
        assertEquals("message 55", ((Chat) list.getAdapter().getItem(49)).getMessage());

        // Worked case: leading and trailing blanks are dropped, the three spaces become one, and
        // four line breaks become two. The result is the expected text with one blank line.
        input.setText(" hello   all \n\n\n\nbye ");
        app.tap(R.string.send);
        Chat sent = (Chat) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("hello all \n\nbye", sent.getMessage());
        assertEquals("Dana", sent.getAuthor());
        assertEquals("", input.getText().toString());
    }
}

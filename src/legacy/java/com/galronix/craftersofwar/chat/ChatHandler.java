/*
 * Keeps the last 20 chat lines in a static list shared by all instances. It mirrors them into the
 * TextView of whichever handler registered most recently, held through a weak reference. The send
 * button normalizes typed text, adds it locally with the "you" prefix, and sends it through
 * OnlineProtocol. Opponent lines and announcements enter through the static methods. clearMessages
 * empties the list without repainting the view.
 */
package com.galronix.craftersofwar.chat;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.battlelog.BattleLog;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.multiplayer.online.OnlineProtocol;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ChatHandler {

    private static final int MESSAGE_AMOUNT = 20;
    private static final String FILLER = ": ";
    private static final String NEWLINE = "\n";

    private static LinkedList<String> messages = new LinkedList<>();

    private TextView textView;

    private static WeakReference<ChatHandler> currentInstance = new WeakReference<>(null);

    public ChatHandler(TextView textView, ButtonWrapperView sendButton, final EditText textField) {
        this.textView = textView;
        textView.setMovementMethod(new ScrollingMovementMethod());
        register();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoWApplication.sendClick("send");
                // Trims the text, collapses three or more newlines to a single blank line, and
                // collapses runs of spaces to one: "  a   b\n\n\nc " becomes "a b\n\nc". Input
                // that is only whitespace ends up empty and is not sent.
                String message = textField.getText().toString().trim()
                        .replaceAll("\n{2,}", "\n\n")
                        .replaceAll(" +", " ");
                if (message.length() > 0) {
                    addMessage(message, false);
                    textField.setText("");
                    OnlineProtocol.sendMessage(1, message);
                }
            }
        });
    }

    /**
     * Makes this instance the one that repaints on new messages; the previous instance stops
     * receiving updates. It also repaints at once with the current history.
     */
    public void register() {
        currentInstance = new WeakReference<>(this);
        refreshText();
    }

    public static void addAnnouncement(String message) {
        addMessage(message);
    }



    /**
     * Prefixes the opponent's name, or the localized "you" string, followed by ": ". An own
     * message is silently dropped when no static context is available.
     */
    public static void addMessage(String message, boolean isOpponent) {
        if (isOpponent) {
            addMessage(BattleLog.getCurrentOpponent().concat(FILLER).concat(message));
        } else if (CoWApplication.hasStaticContext()) {
            addMessage(CoWApplication.getStaticContext().getString(R.string.you).concat(FILLER).concat(message));
        }
    }

    private static void addMessage(String message) {
        messages.add(message);

        // With a limit of 20, adding the 21st line drops the oldest, so at most 20 remain.
        if(messages.size() > MESSAGE_AMOUNT) {
            messages.removeFirst();
        }

        if(currentInstance.get() != null) {
            currentInstance.get().refreshText();
        }
    }

    public static void clearMessages() {
        messages.clear();
    }

    private void refreshText() {
        StringBuilder textBuilder = new StringBuilder();

        for (String message : messages) {
            textBuilder.append(message).append(NEWLINE);
        }

        textView.setText(textBuilder.toString());
    }

    /**
     * True only while a registered handler still exists and its view is VISIBLE.
     */
    public static boolean isVisible() {
        return currentInstance.get() != null && currentInstance.get().textView.getVisibility() == View.VISIBLE;
    }
}

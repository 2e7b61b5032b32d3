/*
 * Keeps one shared chat history for the whole process, capped at twenty lines. It draws that
 * history into whichever ChatHandler registered last. The send button posts the player's own text
 * locally and through OnlineProtocol. Opponent messages and announcements enter through the static
 * add methods.
 */
package com.galronix.craftersofwar.features.chat;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.features.battlelog.BattleLog;
import com.galronix.craftersofwar.features.multiplayer.online.OnlineProtocol;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ChatHandler {

    private static final int MESSAGE_AMOUNT = 20;
    private static LinkedList<String> messages = new LinkedList<>();
    private static final String NEWLINE = "\n";
    private static final String FILLER = ": ";
    /**
     * A weak reference lets static messages refresh the live view without keeping a discarded
     * handler's TextView reachable.
     */
    private static WeakReference<ChatHandler> currentInstance = new WeakReference<>(null);

    private TextView textView;

    public ChatHandler(TextView textView, ButtonWrapperView sendButton, EditText text){
        this.textView = textView;
        textView.setMovementMethod(new ScrollingMovementMethod());
        register();
        sendButton.setOnClickListener((View v) ->{
            CoWApplication.sendClick("send");
            String message = text.getText().toString();
            // Collapses three or more newlines to two and runs of spaces to one. For example, "hi
            // there\n\n\n\nyo " becomes "hi there\n\nyo".
            message = message.trim().replaceAll("\n{2,}", "\n\n").replaceAll(" +" , " ");
            if(message.length() > 0) {
                addMessage(message, false);
                text.setText("");
                OnlineProtocol.sendMessage(1, message);
            }
        });
    }

    public void register(){
        currentInstance = new WeakReference<ChatHandler>(this);
        refreshText();
    }

    public static void addAnnouncement(String message) {
        addMessage(message);
    }

    /**
     * The player's own lines are prefixed with the localized "you" string only when a static
     * context exists. Without one, the message is dropped.
     */
    public static void addMessage(String message, boolean fromOpponent){
        if(fromOpponent){
            addMessage(BattleLog.getCurrentOpponent().concat(FILLER).concat(message));
        }else if(CoWApplication.hasStaticContext()){
            addMessage(CoWApplication.getStaticContext().getString(R.string.you).concat(FILLER).concat(message));
        }
    }

    /**
     * Appending the twenty-first line evicts the oldest, so the list never grows past
     * MESSAGE_AMOUNT.
     */
    private static void addMessage(String message){
        messages.add(message);
        if(messages.size() > MESSAGE_AMOUNT){
            messages.removeFirst();
        }
        if(currentInstance.get() != null){
            currentInstance.get().refreshText();
        }
    }



    /**
     * This does not redraw the view, so old text stays on screen until the next message or
     * register call.
     */
    public static void clearMessages(){
        messages.clear();
    }

    private void refreshText(){
        StringBuilder st = new StringBuilder();
        for(String s : messages){
            st.append(s);
            st.append(NEWLINE);
        }
        textView.setText(st.toString());
    }

    /**
     * This is false when no handler is alive or the last registered view is hidden.
     */
    public static boolean isVisible() {
        return currentInstance.get() != null && currentInstance.get().textView.getVisibility() == View.VISIBLE;
    }

}

/*
 * Shows a chat screen backed by a Firebase database node. attachToApplication supplies the node
 * and the poster's name. createLayout builds the send button and inflates the view, which fills
 * the editText and listView fields. init then binds an adapter over the newest fifty entries. The
 * adapter is rebuilt in onStart and cleaned up in onStop, so listening stops while the menu is
 * stopped.
 */
package com.galronix.craftersofwar.features.chat;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.androidchat.Chat;
import com.firebase.androidchat.ChatListAdapter;
import com.google.firebase.database.DatabaseReference;
import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Utility;
import com.galronix.craftersofwar.engine.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.engine.buttons.MediumTextButton;
import com.galronix.craftersofwar.engine.menu.CustomMenu;
import com.galronix.craftersofwar.features.multiplayer.online.GoogleSignInHandler;

public class OnlineChatMenu extends CustomMenu {

    private EditText editText;
    private ListView listView;
    private ChatListAdapter mChatListAdapter;

    private String username = "";
    private DatabaseReference chatFirebase;

    @Override
    public void attachToApplication(CraftersofWar context, MenuTransactionListener transactionListener) {
        super.attachToApplication(context, transactionListener);
        chatFirebase = context.getChatFirebase();
        username = GoogleSignInHandler.getPlayerName();
        // A missing player name falls back to a placeholder, so every pushed Chat still carries an
        // author.
        if(username == null){
            username = "-unauthored-";
        }
    }

    @Override
    public void createLayout() {
        addReturnButton();
        // The send button sits in the bottom-right corner, inset 10 pixels from both screen edges.
        int textX = Utility.getScreenWidth() - (int) MediumTextButton.getBitmapWidth() - 10;
        int textY = Utility.getScreenHeight() - (int) MediumTextButton.getBitmapHeight() - 10;
        addButton(3, textX, textY, new ButtonWrapperView(getContext(), new MediumTextButton(getContext().getString(R.string.send), R.drawable.icon_select), (CustomMenu.OnClickListener) (View v) -> {
            sendClick("send");
            String message = editText.getText().toString();
            message = message.trim().replaceAll("\n{2,}", "\n\n").replaceAll(" +" , " ");
            if(message.length() > 0) {
                Chat chat = new Chat(message, username);
                // push creates a new child key under the chat node for each message, so earlier
                // entries are not overwritten.
                chatFirebase.push().setValue(chat);
                editText.setText("");
            }
        }));
        addFullView(new OnlineChatView(getContext()));
        // This call must follow addFullView, because the OnlineChatView constructor is what sets
        // listView. Without that field, init returns without binding anything.
        init();
    }

    @Override
    public void onStart(){
        super.onStart();
        init();
    }

    private void init(){
        // onStart can run before createLayout, when no list exists yet.
        if(listView == null){
            return;
        }
        mChatListAdapter = new ChatListAdapter(chatFirebase.limitToLast(50), getContext(), R.layout.chat_message, username);
        listView.setAdapter(mChatListAdapter);

        mChatListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Whenever the data changes, the list scrolls to its last row so the newest
                // message stays visible.
                listView.setSelection(mChatListAdapter.getCount() - 1);
            }
        });

    }

    @Override
    public void onStop(){
        super.onStop();
        // This releases the adapter's listener. onStart builds a fresh adapter through init.
        mChatListAdapter.cleanup();
    }

    @Override
    protected void playBackgroundAnimation() {
        setAnimationCoord(-200, 0);
    }

    @Override
    protected String getScreenName() {
        return "online chat";
    }

    private class OnlineChatView extends LinearLayout{
        public OnlineChatView(Context context) {
            super(context);

            LayoutInflater.from(getContext()).inflate(R.layout.layout_online_chat, this, true);

            editText = findViewById(R.id.chat_edittext);
            listView = findViewById(R.id.chat_list);
            TextView textView = (TextView) findViewById(R.id.chat_warning_text);

            // Players who are not signed in can read the chat but not type in it, and they see the
            // warning text instead.
            if(!GoogleSignInHandler.isSignedIn()) {
                editText.setVisibility(GONE);
                textView.setVisibility(VISIBLE);
            }
        }
    }
}

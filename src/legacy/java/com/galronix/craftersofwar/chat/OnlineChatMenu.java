/*
 * A menu screen for a global chat stored under the "chat" child of the app's Firebase reference.
 * createLayout adds the return and send buttons and inflates the chat view, which fills editText
 * and listView. init then binds a ChatListAdapter over the last 50 entries and keeps the list
 * scrolled to the newest one. onStart rebinds the adapter and onStop cleans it up. Players not
 * connected through GameHelperWrapper get the name "-unauthored-", and their input field is hidden
 * behind a warning.
 */
package com.galronix.craftersofwar.chat;

import android.annotation.SuppressLint;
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
import com.firebase.client.Firebase;
import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.GameHelperWrapper;
import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.buttons.ButtonWrapperView;
import com.galronix.craftersofwar.buttons.MediumTextButton;
import com.galronix.craftersofwar.tools.Utility;

@SuppressLint("ViewConstructor")
public class OnlineChatMenu extends CustomMenu {

    private Firebase firebase;

    private EditText editText;
    private ListView listView;


    private String username = "";

    private ChatListAdapter mChatListAdapter;

    public OnlineChatMenu(CraftersofWar parent, MenuTransactionListener listener) {
        super(parent, listener);
        // Resolved once at construction; every push and the adapter query use this child.
        this.firebase = parent.getFirebase().child("chat");
        // The username is fixed here, so connecting after the menu is built does not change it.
        if(GameHelperWrapper.isConnected()) {
            this.username = GameHelperWrapper.getUsername();
        } else {
            this.username = "-unauthored-";
        }

    }
    /**
     * Layout-related Methods
     */

    @Override
    public void createLayout() {
        addReturnButton();

        // Places the send button 10 units in from the bottom-right corner, measured with the
        // medium button bitmap's size.
        addButton(
                3,
                Utility.getScreenWidth() - (int) MediumTextButton.getBitmapWidth() - 10,
                Utility.getScreenHeight() - (int) MediumTextButton.getBitmapHeight() - 10,
                new ButtonWrapperView(getContext(),
                        new MediumTextButton(getContext().getString(R.string.send), R.drawable.icon_select),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendClick("send");
                                // Applies the same normalization as in-game chat, so input that is
                                // only whitespace posts nothing.
                                String message = editText.getText().toString().trim()
                                        .replaceAll("\n{2,}", "\n\n")
                                        .replaceAll(" +", " ");
                                if (message.length() > 0) {
                                    Chat chat = new Chat(message, username);
                                    // push() creates a new child under "chat", so each message
                                    // becomes a separate entry.
                                    firebase.push().setValue(chat);
                                    editText.setText("");
                                }
                            }
                        })
        );

        // Must run before init, because OnlineChatView's constructor is what assigns listView and
        // editText; without it, init does nothing.
        addFullView(new OnlineChatView(getContext()));

        init();

    }

    @Override
    public void onStart() {
        super.onStart();
        init();
    }

    /**
     * Each call builds a new adapter and observer that replace the previous adapter on the list;
     * before the layout exists, it does nothing.
     */
    private void init() {
        if (listView != null) {
            mChatListAdapter = new ChatListAdapter(firebase.limitToLast(50), getParentActivity(), R.layout.chat_message, username);
            listView.setAdapter(mChatListAdapter);
            mChatListAdapter.registerDataSetObserver(new DataSetObserver() {
                public void onChanged() {
                    super.onChanged();
                    // Jumps to the last row whenever the data changes, so new messages stay in
                    // view.
                    listView.setSelection(mChatListAdapter.getCount() - 1);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleans up the adapter created by the most recent init.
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

    /**
     * Custom View Classes
     */

    public class OnlineChatView extends LinearLayout {

        /**
         * The inner view assigns the outer menu's editText and listView from the inflated layout.
         */
        public OnlineChatView(Context context) {
            super(context);
            LayoutInflater.from(getContext()).inflate(R.layout.layout_online_chat, this, true);
            editText = (EditText) findViewById(R.id.chat_edittext);
            listView = (ListView) findViewById(R.id.chat_list);

            TextView warningText = (TextView) findViewById(R.id.chat_warning_text);

            // Without a connection, the input is removed from the layout and the warning text is
            // shown instead.
            if (!GameHelperWrapper.isConnected()) {
                editText.setVisibility(GONE);
                warningText.setVisibility(VISIBLE);
            }
        }
    }

}

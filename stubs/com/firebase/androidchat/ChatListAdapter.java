// Stand-in for com.firebase.androidchat.ChatListAdapter (Firebase AndroidChat sample): a list adapter
// over the Chat messages under a database query, kept up to date by a child listener. Each row is the
// given layout, whose TextViews with the ids "author" and "message" show the message; the player's own
// name is shown in red, others in blue.
package com.firebase.androidchat;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {

    private final Query query;
    private final Activity activity;
    private final int layout;
    private final String username;
    private final List<String> keys = new ArrayList<>();
    private final List<Chat> chats = new ArrayList<>();
    private final ChildEventListener listener;

    public ChatListAdapter(Query query, Activity activity, int layout, String username) {
        this.query = query;
        this.activity = activity;
        this.layout = layout;
        this.username = username;
        listener = query.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                int index = previousChildName == null ? 0 : keys.indexOf(previousChildName) + 1;
                keys.add(index, snapshot.getKey());
                chats.add(index, snapshot.getValue(Chat.class));
                notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                chats.set(keys.indexOf(snapshot.getKey()), snapshot.getValue(Chat.class));
                notifyDataSetChanged();
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                int index = keys.indexOf(snapshot.getKey());
                keys.remove(index);
                chats.remove(index);
                notifyDataSetChanged();
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
                onChildRemoved(snapshot);
                onChildAdded(snapshot, previousChildName);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    public void cleanup() {
        query.removeEventListener(listener);
        keys.clear();
        chats.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layout, parent, false);
        Chat chat = chats.get(position);
        TextView author = view.findViewById(id("author"));
        author.setText(chat.getAuthor() + ": ");
        author.setTextColor(chat.getAuthor() != null && chat.getAuthor().equals(username) ? Color.RED : Color.BLUE);
        ((TextView) view.findViewById(id("message"))).setText(chat.getMessage());
        return view;
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}

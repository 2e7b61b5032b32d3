// Stand-in for com.firebase.androidchat.Chat (Firebase AndroidChat sample): one chat message.
package com.firebase.androidchat;

public class Chat {

    private final String message;
    private final String author;

    public Chat(String message, String author) {
        this.message = message;
        this.author = author;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthor() {
        return author;
    }
}

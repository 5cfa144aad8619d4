/*
 * Response type extending ErrorCode that carries an int messages field and a MessageCount object,
 * each returned exactly as it was set.
 */
package com.lorrono.comics.model;

public class UnreadMessageResponse extends ErrorCode {
    private int messages;
    private MessageCount msg_count;

    public int getMessages() {
        return messages;
    }

    public MessageCount getMsg_count() {
        return msg_count;
    }

    public void setMessages(int messages) {
        this.messages = messages;
    }

    public void setMsg_count(MessageCount msg_count) {
        this.msg_count = msg_count;
    }
}

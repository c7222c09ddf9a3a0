// Stand-in for the EaseMob chat service (com.easemob 2.x): a text body. Members the app calls only.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

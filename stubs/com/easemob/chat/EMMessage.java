// Stand-in for the EaseMob chat service (com.easemob 2.x): a chat message. Members the app calls only.
package com.easemob.chat;

public class EMMessage {

    public enum Type {TXT}

    public enum Direct {SEND, RECEIVE}

    public Direct direct = Direct.SEND;
    private MessageBody body;
    String to;

    /**
     * The type is ignored; only text exists here.
     */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage();
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }
}

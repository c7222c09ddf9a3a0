// Stand-in for the EaseMob chat service (com.easemob 2.x): the messages with one user, kept in memory.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {

    private final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();

    public List<EMMessage> getAllMessages() {
        return messages;
    }
}

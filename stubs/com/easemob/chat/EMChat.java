// Stand-in for the EaseMob chat service (com.easemob 2.x), which is a sign-in/chat service and is not
// rebuilt: it keeps accounts in memory. Members the app calls only.
package com.easemob.chat;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}

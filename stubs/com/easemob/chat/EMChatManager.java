// Stand-in for the EaseMob chat service (com.easemob 2.x), which is a sign-in/chat service and is not
// rebuilt: it keeps accounts and each user's conversations in memory. Members the app or its tests call only.
// Callbacks come on a worker thread, as the real service's do.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatManager {

    public static final int USER_ALREADY_EXISTS = -1015;
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    public static final int ILLEGAL_USER_NAME = -1025;
    public static final int NOT_LOGGED_IN = -1021;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<String, EMConversation>();
    private volatile String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's name, null when nobody is signed in. */
    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Accepts any non-empty name and any password here, null included, with no check of the name's
     * characters.
     */
    public void createAccountOnServer(String userName, String password) throws EaseMobException {
        if (userName == null || userName.isEmpty()) {
            throw new EaseMobException(ILLEGAL_USER_NAME, "illegal user name");
        }
        if (accounts.putIfAbsent(userName, password) != null) {
            throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists");
        }
    }

    public void login(final String userName, final String password, final EMCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (password != null && password.equals(accounts.get(userName))) {
                    currentUser = userName;
                    callBack.onSuccess();
                } else {
                    callBack.onError(INVALID_PASSWORD_USERNAME, "invalid user name or password");
                }
            }
        }).start();
    }

    public void logout(final EMCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                callBack.onSuccess();
            }
        }).start();
    }

    /** The signed-in user's conversation with another user. */
    public EMConversation getConversation(String userName) {
        String key = currentUser + "/" + userName;
        conversations.putIfAbsent(key, new EMConversation());
        return conversations.get(key);
    }

    /** Keeps the message in the conversation with its receiver; refused when nobody is signed in. */
    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        final boolean online = currentUser != null;
        if (online) {
            // The message is kept only in the sender's conversation and never reaches the
            // receiver's side; nothing goes over a network.
            getConversation(message.to).getAllMessages().add(message);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(NOT_LOGGED_IN, "not logged in");
                }
            }
        }).start();
    }
}

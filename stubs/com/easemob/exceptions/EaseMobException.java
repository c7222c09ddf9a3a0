// Stand-in for the EaseMob chat service (com.easemob 2.x), which is a sign-in/chat service and is not
// rebuilt: it keeps accounts in memory. Members the app calls only.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

// Stand-in for the EaseMob chat service (com.easemob 2.x): the body of a message.
package com.easemob.chat;

public abstract class MessageBody {
}

/*
 * Serializable chat message with a sender name, direction code, body and time text.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    public int chatId;
    public String userName;
    public int chatDirection;
    public String messageBody;
    public String time;

    public int lastSeenId;

    /**
     * chatId and lastSeenId are not set here and stay 0 until assigned.
     */
    public ChatMessage(String userName,int chatDirection,String messageBody,String time){
        this.userName = userName;
        this.chatDirection = chatDirection;
        this.messageBody = messageBody;
        this.time = time;
    }
}

/*
 * Holds a notification's text, its time and its owner, all set once in the constructor and then
 * only read.
 */
package com.fenrarel.noti.model;

/**
 * One stored notification of a user; read is "0" until it is shown.
 */
public class NotiModel {
    private String body;
    private String subject;
    private String date;
    private String userId;
    private String read;
    /**
     * The id the system gave the shown notification; App passes androidNotificationId.
     */
    private int notiID;

    public NotiModel(String body, String subject, String date, String userId, String read, int notiID) {
        this.body = body;
        this.subject = subject;
        this.date = date;
        this.userId = userId;
        this.read = read;
        this.notiID = notiID;
    }

    public String getBody() {
        return body;
    }

    public String getSubject() {
        return subject;
    }

    public String getDate() {
        return date;
    }

    public String getUserId() {
        return userId;
    }

    public String getRead() {
        return read;
    }

    public int getNotiID() {
        return notiID;
    }
}

/*
 * Immutable message whose id and subject are fixed at construction and only read back.
 */
package com.renbevia.loginregistration.entity;

public class Message {
    private final String id;
    private final String subject;

    public Message(String id, String subject) {
        this.id = id;
        this.subject = subject;
    }

    public String getId() { return id; }
    public String getSubject() { return subject; }
}

package ru.rustore.sdk.pushclient.messaging.model;

/** Stand-in for the RuStore push SDK's notification block of a message (no registry here serves the SDK). */
public class Notification {
    private final String title, body;

    public Notification(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}

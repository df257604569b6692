// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): a push message with its notification;
// runs build one with new RemoteMessage(title, body), or a data message without one with new RemoteMessage().
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage() {
        notification = null;
    }

    public RemoteMessage(String title, String body) {
        notification = new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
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
}

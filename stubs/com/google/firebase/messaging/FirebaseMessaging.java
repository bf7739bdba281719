// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessaging
// (firebase-messaging, not on Maven Central). There is no messaging server: a subscription is
// recorded (readable through getSubscribedTopics) and its Task fails. Task/Tasks are the real
// play-services-tasks.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final List<String> topics = new ArrayList<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forException(new Exception("no messaging server"));
    }

    /**
     * Has no Firebase counterpart; gives the live list, duplicates kept.
     */
    public List<String> getSubscribedTopics() {
        return topics;
    }
}

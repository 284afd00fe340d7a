// Stand-in for Xiaomi push's MiPushMessage (host: Xiaomi push server): a pushed message; only a test makes
// one (fromBundle, keys content, description, topic, alias, user_account, isNotified).
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content;
    private String description;
    private String topic;
    private String alias;
    private String userAccount;
    private boolean notified;

    public static MiPushMessage fromBundle(Bundle bundle) {
        MiPushMessage message = new MiPushMessage();
        message.content = bundle.getString("content");
        message.description = bundle.getString("description");
        message.topic = bundle.getString("topic");
        message.alias = bundle.getString("alias");
        message.userAccount = bundle.getString("user_account");
        message.notified = bundle.getBoolean("isNotified");
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    /** True for a notification the user tapped, false for a pass-through message. */
    public boolean isNotified() {
        return notified;
    }
}

// Stand-in for RongCloud IMKit's ConversationProviderTag (host: IM server SDK): where a conversation row
// shows its portrait (1 left, 2 right, 3 none), declared on the row provider.
package io.rong.imkit.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConversationProviderTag {
    int portraitPosition() default 1;
}

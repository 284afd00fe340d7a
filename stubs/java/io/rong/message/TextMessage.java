// Stand-in for RongCloud IMLib's TextMessage (host: IM server SDK): a text message kept in memory.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    // The text, so a message shown or highlighted as a string reads as what was written.
    @Override
    public String toString() {
        return content;
    }
}

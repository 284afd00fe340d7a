// Stand-in for RongCloud IMKit's RongContext (host: IM server SDK): the row provider for conversation-list
// content (title and latest message) and its ConversationProviderTag.
package io.rong.imkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;

public class RongContext {
    private static final RongContext instance = new RongContext();
    private final ConversationTemplate template = new ConversationTemplate();

    public static RongContext getInstance() {
        return instance;
    }

    /**
     * The conversationType argument is ignored in this stub, so every type gets the same text-only
     * template, whereas IMKit looks the template up by conversation type.
     */
    public IContainerItemProvider<UIConversation> getConversationTemplate(String conversationType) {
        return template;
    }

    public ConversationProviderTag getConversationProviderTag(String conversationType) {
        return template.getClass().getAnnotation(ConversationProviderTag.class);
    }

    @ConversationProviderTag
    private static class ConversationTemplate implements IContainerItemProvider<UIConversation> {
        @Override
        public View newView(Context context, ViewGroup group) {
            return new TextView(context);
        }

        @Override
        public void bindView(View view, int position, UIConversation data) {
            ((TextView) view).setText(data.getUIConversationTitle() + "\n" + (data.getMessageContent() == null ? "" : data.getMessageContent()));
        }
    }
}

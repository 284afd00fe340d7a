/*
 * Receives taps and long presses on a conversation entry; the long-press method returns a boolean.
 */
package sybeto.siji.utils;

import android.view.View;

import io.rong.imkit.model.UIConversation;

public  interface ConversationClickListener {

    boolean onItemLongClick(View view, UIConversation uiConversation);

    void onItemClick(View view, UIConversation uiConversation);
}

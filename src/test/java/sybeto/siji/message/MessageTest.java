/*
 * Exercises the driver's messaging: the system notice list behind the home message icon, the supei
 * 消息 tab fed by a shipper's websocket, the chat screen, and the RongIM private and group
 * conversations. Each test starts from Msg.main with its own driver mobile. supeiChats switches to
 * the supei tabs and finds the chat list fragment once its view exists. A Msg.Shipper's ws sends
 * the shipper's JSON messages, and its got collection receives what the driver sends. Unread
 * counts are read both from the backend's message endpoint and from Chat's own conversation list.
 */
package sybeto.siji.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sybeto.siji.message.Msg.row;
import static sybeto.siji.message.Msg.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.view.ViewPager;


import cn.lansabex.core.utils.CacheUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import sybeto.siji.Backend;
import sybeto.siji.R;
import sybeto.siji.base.Chat;
import sybeto.siji.base.ImHelper;
import sybeto.siji.ui.main.MainSijiActivity;
import sybeto.siji.ui.main.message.ChatMessageFragment;
import sybeto.siji.ui.main.trip.OrderDetailSupeiNoMapActivity;
import sybeto.siji.ui.message.ChatActivity;
import sybeto.siji.ui.message.MessageActivity;
import sybeto.siji.utils.ApiUrls;

/** System messages, the supei 消息 tab over the app's own chat client, the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void backend() {
        // Obtains the Backend server before each test.
        Backend.server();
    }

    private static String unread() throws Exception {
        // The unread notice count, as the string in the count field of the message endpoint's JSON
        // answer.
        return new JSONObject(Backend.call(ApiUrls.messageUrl)).getString("count");
    }

    @Test
    public void homeMessageIconListsTheNoticesAndReadsThem() throws Exception {
        MainSijiActivity main = Msg.main("13990000001");
        // One unread notice before the list is opened; opening it drops the count to 0.
        assertEquals("1", unread());
        Intent i = Backend.tap(main, main.findViewById(R.id.grab_order_message));
        assertEquals(MessageActivity.class.getName(), i.getComponent().getClassName());
        Activity list = Backend.start(i);
        // First row of the notice list: the seeded welcome notice.
        View row = row(list.findViewById(R.id.order_list_recycler), 0);
        assertEquals("欢迎使用司机端", text(row, R.id.item_tv_title));
        assertEquals("完成实名、驾驶证和车辆认证后即可接单。", text(row, R.id.item_tv_content));
        assertEquals("0", unread());
    }

    /** The supei 消息 tab of the main screen, once shown. */
    static ChatMessageFragment supeiChats(MainSijiActivity main) {
        assertTrue(Backend.await(() -> main.findViewById(R.id.main_rb_supei).isShown()));
        long[] t = {0}; // the home tab's answers first: the switch drops it (lead: its late callbacks crash when the switch is quicker)
        // Twenty polls of 50 ms make the 1000 ms wait.
        Backend.await(() -> (t[0] += 50) >= 1000);
        // Switches to the supei tabs; index 1 of the tab strip is then the 消息 tab, the second of
        // 首页, 消息, 发布行程, 行程, 我的.
        main.findViewById(R.id.main_rb_supei).performClick();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0)).getChildAt(1).performClick();
        ChatMessageFragment[] f = new ChatMessageFragment[1];
        // The chat list is a child fragment of a page. Fragments without a host are skipped, since
        // asking them for a child manager would throw, and a child only counts once its view
        // exists.
        Backend.await(() -> {
            for (Fragment x : main.getSupportFragmentManager().getFragments())
                for (Fragment c : x.getHost() == null ? java.util.Collections.<Fragment>emptyList() : x.getChildFragmentManager().getFragments())
                    if (c instanceof ChatMessageFragment && c.getView() != null) f[0] = (ChatMessageFragment) c;
            return f[0] != null;
        });
        return f[0];
    }

    @Test
    public void shipperMessageShowsInTheChatListAndTheDriverAnswers() throws Exception {
        MainSijiActivity main = Msg.main("13990000002");
        RecyclerView list = supeiChats(main).getView().findViewById(R.id.order_list_recycler);
        Msg.Shipper shipper = new Msg.Shipper("13900000001");
        shipper.ws.send("{\"passive\":\"13990000002\",\"content\":\"" + Chat.strToUnicode("有货吗").replace("\\", "\\\\") + "\"}"); // the apps send the text \\u-escaped
        // Waits for a real conversation row, not one of view type 0x555, with the shipper's name
        // filled in from the platform.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) != 0x555
                && "王先生".equals(text(row(list, 0), R.id.user_name))));
        View row = row(list, 0);
        assertEquals("有货吗", text(row, R.id.content));
        // The received message counts as one unread in Chat's list for the driver.
        assertEquals(1, Chat.getInstance().getMessageList("13990000002").get(0).getUnreadNum());

        // the shipper's cargo under the row
        row.findViewById(R.id.ll_check_source).performClick();
        RecyclerView cargo = row(list, 0).findViewById(R.id.source);
        org.json.JSONArray open = new org.json.JSONArray(Backend.call(ApiUrls.allotShipperOrderListUrl, "mobile", "13900000001"));
        assertTrue(open.length() > 0);
        assertTrue(Backend.await(() -> cargo.getVisibility() == View.VISIBLE && cargo.getAdapter().getItemCount() == open.length()));
        // The first cargo item opens its order's details with the same order_code as the
        // endpoint's first entry.
        Intent order = Backend.tap(main, row(cargo, 0));
        assertEquals(OrderDetailSupeiNoMapActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(open.getJSONObject(0).getString("order_code"), order.getStringExtra("order_code"));

        Intent i = Backend.tap(main, row(list, 0));
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13900000001", i.getStringExtra("mobile"));
        Activity chat = Backend.start(i);
        assertEquals("王先生", text(chat.getWindow().getDecorView(), R.id.center_txt));
        // Opening the chat resets the conversation's unread count to 0.
        assertEquals(0, Chat.getInstance().getMessageList("13990000002").get(0).getUnreadNum());

        ((EditText) chat.findViewById(R.id.chat_content)).setText("有，明天装");
        chat.findViewById(R.id.chat_send).performClick();
        assertTrue(Backend.await(() -> !shipper.got.isEmpty()));
        // The shipper receives the answer with the driver as master and the content escaped, hence
        // unicodeToStr before comparing.
        JSONObject got = new JSONObject(shipper.got.poll());
        assertEquals("13990000002", got.getString("master"));
        assertEquals("有，明天装", Chat.unicodeToStr(got.getString("content")));
        // The conversation row now shows the latest message, the driver's own answer.
        assertTrue(Backend.await(() -> "有，明天装".equals(text(row(list, 0), R.id.content))));
        // the conversation above the input bar: what was said, the driver's answer, and what arrives while it is open
        ListView talk = chat.findViewById(R.id.chat_list);
        shipper.ws.send("{\"passive\":\"13990000002\",\"content\":\"" + Chat.strToUnicode("几点到").replace("\\", "\\\\") + "\"}");
        // Lines read as speaker, full-width colon, then text; the driver's own lines use 我 as the
        // speaker.
        assertTrue(Backend.await(() -> Msg.shows(talk, "王先生：几点到")));
        assertTrue(Msg.shows(talk, "王先生：有货吗") && Msg.shows(talk, "我：有，明天装"));
        View emoji = chat.findViewById(R.id.convenientBanner);
        assertFalse(emoji.isShown());
        chat.findViewById(R.id.chat_mutil).performClick(); // the emoji pager opens under the bar and closes again
        assertTrue(Msg.shows(talk, "王先生：几点到") && emoji.isShown() && emoji.getHeight() > 0);
        chat.findViewById(R.id.chat_mutil).performClick();
        assertFalse(emoji.isShown());
        // Close code 1000 is a normal websocket closure.
        shipper.ws.close(1000, null);
    }

    @Test
    public void supeiNoticesTabClearsTheUnreadDot() {
        MainSijiActivity main = Msg.main("13990000003");
        supeiChats(main);
        // The unread dot on the 消息 tab, child 1 of the tab strip.
        View dot = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabLayout)).getChildAt(0)).getChildAt(1).findViewById(R.id.message_dot);
        assertTrue(Backend.await(() -> dot.getVisibility() == View.VISIBLE));
        ((ViewPager) main.findViewById(R.id.message_pager)).setCurrentItem(1);
        View row = row(Msg.find(((ViewPager) main.findViewById(R.id.message_pager)).getChildAt(1), RecyclerView.class), 0);
        assertEquals("欢迎使用司机端", text(row, R.id.title));
        assertTrue(Backend.await(() -> dot.getVisibility() == View.GONE));
    }

    @Test
    public void longPressDeletesAConversationAndAnotherDeviceSignsTheChatOut() {
        MainSijiActivity main = Msg.main("13990000005");
        RecyclerView list = supeiChats(main).getView().findViewById(R.id.order_list_recycler);
        Msg.Shipper shipper = new Msg.Shipper("13990009005");
        shipper.ws.send("{\"passive\":\"13990000005\",\"content\":\"" + Chat.strToUnicode("在吗").replace("\\", "\\\\") + "\"}");
        assertEquals("13990009005", text(row(list, 0), R.id.user_name)); // a mobile the platform doesn't know keeps its number
        // A long press offers to delete the conversation; confirming leaves only the row of view
        // type 0x555 and empties Chat's list for the driver.
        row(list, 0).performLongClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除该对话", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(() -> list.getAdapter().getItemViewType(0) == 0x555));
        assertEquals(0, Chat.getInstance().getMessageList("13990000005").size());

        // the same driver signs in on another device: this one is told and stops chatting
        Msg.Shipper other = new Msg.Shipper("13990000005");
        assertEquals("异地登陆", Msg.toast(() -> { }));
        other.ws.close(1000, null);
        shipper.ws.close(1000, null);
    }

    @Test
    public void rongConversationOpensTheChatScreenAndAGroupItsRecords() {
        MainSijiActivity main = Msg.main("13990000004");
        // The driver's user id as cached at sign-in; the IM client must report the same id before
        // any message is inserted.
        String me = (String) CacheUtils.get(main, "user_id", "");
        assertTrue(Backend.await(() -> me.equals(RongIMClient.getInstance().getCurrentUserId()))); // the IM connects after the login
        // An incoming group message in g7 from sender 201, inserted locally, which the group
        // screen and the record search find later.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, "g7", "201", TextMessage.obtain("明天装车"), System.currentTimeMillis(), null);
        ImHelper.getInstance().startPrivateConversation(main, "13900000001", "王先生");
        Intent i = shadowOf(main).getNextStartedActivity();
        // The private conversation is opened through a rong URI carrying the target mobile and the
        // URL-encoded title.
        assertEquals("rong://sybeto.siji/conversation/private?targetId=13900000001&title=%E7%8E%8B%E5%85%88%E7%94%9F", i.getDataString());
        Activity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        assertEquals("王先生", text(chat.getWindow().getDecorView(), R.id.center_txt));
        // The right image, which opens group info in a group chat, is hidden for a private chat.
        assertEquals(View.GONE, chat.findViewById(R.id.right_img).getVisibility());

        // A group conversation is opened the way a rong view URI would open it, with target g7.
        Activity group = Robolectric.buildActivity(ChatActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://sybeto.siji/conversation/group?targetId=g7&title=车队"))).setup().get();
        ListView talk = Msg.find(group.findViewById(R.id.container), ListView.class);
        assertTrue(Backend.await(() -> Msg.shows(talk, "王先生: 明天装车"))); // the sender's name from the user-info provider
        Msg.find(group.findViewById(R.id.container), EditText.class).setText("明天几点");
        // Sends 明天几点 through the conversation's own input, so the search below finds it too.
        Msg.find(group.findViewById(R.id.container), Button.class).performClick();
        Activity info = Backend.start(Backend.tap(group, group.findViewById(R.id.right_img)));
        Intent records = Backend.tap(info, info.findViewById(R.id.group_search_records));
        // The search screen gets the group's target id from the info screen.
        assertEquals("g7", records.getStringExtra("targetId"));
        Activity search = Backend.start(records);
        ((EditText) search.findViewById(R.id.search_message)).setText("明天");
        RecyclerView found = search.findViewById(R.id.recycler);
        assertTrue(Backend.await(() -> found.getAdapter().getItemCount() == 2)); // the driver's message too: sent while connected
        // Row 1 carries the sender's name and, when tapped, opens the g7 conversation.
        assertEquals("王先生", text(row(found, 1), R.id.item_tv_chat_name));
        assertEquals("g7", Backend.tap(search, row(found, 1)).getData().getQueryParameter("targetId"));
    }
}

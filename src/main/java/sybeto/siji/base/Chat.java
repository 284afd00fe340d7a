package sybeto.siji.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.lansabex.core.callback.ApiCallback;
import cn.lansabex.core.utils.CacheUtils;
import cn.lansabex.core.utils.DeviceInfo;
import cn.lansabex.core.utils.StringUtils;
import cn.lansabex.core.utils.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.example.lemonlibrary.db.Dao;
import com.example.lemonlibrary.db.DaoManager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sybeto.siji.model.ChatListModel;
import sybeto.siji.model.ChatListModelDao;
import sybeto.siji.model.ChatMessageModel;
import sybeto.siji.model.ChatMessageModelDao;
import sybeto.siji.model.UserNikeName;
import sybeto.siji.utils.ApiUrls;
import sybeto.siji.utils.ChatNotification;

public class Chat implements Serializable {
    private static Chat chat;
    private Context context;
    private static WebSocket socket;
    private String dbFile;
    private String currentPassive;
    private static ChatNotification chatNotification;


    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 0) {
                String messageStr = String.valueOf(msg.obj);
                addToDb(messageStr);
            }
        }
    };

    private boolean loggedInElsewhere = false;


    /**
     * 获取当前被聊天者P
     */
    public String getCurrentPassive() {
        if (currentPassive == null) {
            return "";
        }
        return currentPassive;
    }

    public static Chat getInstance() {
        if (chat == null) {
            LogUtils.v("getInstance: getName " + Thread.currentThread().getName());
            chat = new Chat();
        }
        return chat;
    }

    public static ChatNotification getChatNotification() {
        if (chatNotification == null) chatNotification = new ChatNotification();
        return chatNotification;
    }


    public void onDestroy(Activity activity) {
        this.currentPassive = null;
        activity.sendBroadcast(new Intent("com.lansabex.chat.notifyList"));
        LogUtils.v("onDestroy:" + this.getCurrentPassive() + ",getName:" + Thread.currentThread().getName());
    }

    public void setCurrentPassive(String currentPassive) {
        this.currentPassive = currentPassive;
    }

    public void onCreate(String currentPassive) {
        this.setReadAll(currentPassive);
        this.currentPassive = currentPassive;
        LogUtils.v("onCreate:" + this.getCurrentPassive() + ",getName:" + Thread.currentThread().getName());
    }

    public void init(Context context) {
        this.init(context, true);
    }


    public void init(final Context appContext, final boolean auth) {
        context = appContext;
        dbFile = context.getFilesDir().getAbsolutePath() + "/chat";
        final String mobile = (String) CacheUtils.get(context, "mobile", "");
        if (StringUtils.isEmpty(mobile)) return;
        if (!isLoginStatus()) return;
        if (socket != null) socket.cancel();
        if (!auth) return;
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(ws_url)
                .build();
        client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                if (!isLoginStatus()) return;
                try {
                    socket = webSocket;
                    String json = "{\"mobile\":\"" + mobile + "\",\"identify\":\"1\",\"device_number\":\"" + DeviceInfo.getDeviceIdentifier(appContext) + "\"}";
                    socket.send(json);
                    LogUtils.v("WebSocket  发送 " + json);
                    LogUtils.v("WebSocket  打开连接" + response.body().string() + ",");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                LogUtils.v("WebSocket 收到消息" + text);
                loggedInElsewhere = false;
                if (Chat.this.isJsonObject(text)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(text);
                        int code = jsonObject.optInt("code", 0);
                        if (code == 201) {
                            loggedInElsewhere = true;
                            Chat.socket.cancel();
                            Chat.socket = null;
                            LogUtils.v("WebSocket " + (appContext instanceof Activity));
                            ToastUtils.showToastOnUiThread(appContext, "异地登陆");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message = new Message();
                message.arg1 = 0;
                message.obj = text;
                Chat.this.mHandler.sendMessage(message);
            }


            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                LogUtils.v("WebSocket ByteString" + bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                LogUtils.v("WebSocket onClosing " + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                LogUtils.v("WebSocket onClosed " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                if (!isLoginStatus()) return;
                LogUtils.v("WebSocket  onFailure " + new Gson().toJson(t));
                if (loggedInElsewhere) return;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        socket = null;
                        Chat.this.init(appContext, true);
                    }
                }, 3000);
                LogUtils.v("WebSocket  onFailure 重连");
            }
        });
        client.dispatcher().executorService().shutdown();
    }

    public void setOffline() {
        if (socket != null) {
            socket.close(1001, "offline");
            socket.cancel();
            socket = null;
        }
        this.offline();
    }

    private void offline() {
        final String mobile = (String) CacheUtils.get(context, "mobile", "");
        if (StringUtils.isEmpty(mobile)) return;
        OkGo.<String>post(ApiUrls.server + "chat/index.php").params("mobile", mobile).params("identify", "1").execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (socket != null) {
                    socket.cancel();
                    socket = null;
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                offline();
            }
        });
    }


    public boolean isLoginStatus() {
        final String mobile = (String) CacheUtils.get(context, "token", "");
        return !StringUtils.isEmpty(mobile);
    }


    /**
     * unicode 转字符串
     */
    public static String unicodeToStr(String unicode) {
        StringBuffer string = new StringBuffer();
        String[] hex;
        try {
            hex = unicode.split("\\\\u");
            for (int i = 1; i < hex.length; i++) {
                int data = Integer.parseInt(hex[i], 16);
                string.append((char) data);
            }
            return string.toString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtils.v("解析失败：" + unicode);
            return string.toString();
        }
    }

    /**
     * 字符串转换unicode
     */
    public static String strToUnicode(String string) {
        StringBuffer unicode = new StringBuffer();
        char[] chars = string.toCharArray(); //将字符串转换为 char 数组
        for (char aChar : chars) {
            String hexS = Integer.toHexString(aChar);
            if (hexS.length() <= 2) hexS = "00" + hexS;
            unicode.append("\\u" + hexS);//转换为unicode
        }
        return unicode.toString();
    }

    private void addToDb(final String message) {
        LogUtils.v("WebSocket   addToDb " + message);
        long now = System.currentTimeMillis();
        Dao dao = DaoManager.getInstance().getDao(ChatMessageModelDao.class, ChatMessageModel.class, dbFile, "chat.db");
        if (isJsonObject(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                final String master = jsonObject.optString("master");
                final String content = jsonObject.optString("content");
                final String passive = (String) CacheUtils.get(context, "mobile", "");
                LogUtils.v("addToDb:" + this.getCurrentPassive() + ",getName:" + Thread.currentThread().getName());
                this.getSingleInfo(master, new UserInfoCallback() {
                    @Override
                    public void onUserInfo(UserNikeName userNikeName) {
                    }
                });
                List<ChatMessageModel> timeList = dao.query(getSql(passive, master), ChatMessageModel.class);
                if (timeList.size() == 0 || (now - timeList.get(0).getCreate_time()) > 60000) {
                    ChatMessageModel timeInfo = new ChatMessageModel(getInstantTime(now), master, passive, 1);
                    timeInfo.setRead(true);
                    dao.insert(timeInfo);
                }
                if (this.getCurrentPassive().equals(master)) this.getChatNotification().cancelNotification(context, master);
                ChatMessageModel chatMessageModel = new ChatMessageModel(content, master, passive, 0);
                chatMessageModel.setRead(this.getCurrentPassive().equals(master));
                dao.insert(chatMessageModel);
                String sql = "select * from tb_message where isRead = 'false' and master = '" + master + "' ";
                List<ChatMessageModel> chatMessageModels = dao.query(sql, ChatMessageModel.class);
                LogUtils.v("SQL " + sql);
                addToList(master, passive, content, chatMessageModels.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isJsonArray(message)) {
            try {
                JSONArray jsonArray = new JSONArray(message);
                if (jsonArray.length() == 0) return;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final String master = jsonObject.optString("master");
                    final String content = jsonObject.optString("content");
                    final String passive = jsonObject.optString("passive");
                    String sql = getSql(passive, master);
                    LogUtils.v("addToDb:array:" + this.getCurrentPassive() + ",getName:" + Thread.currentThread().getName());
                    if (!this.getCurrentPassive().equals(master) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        this.getSingleInfo(master, new UserInfoCallback() {
                            @Override
                            public void onUserInfo(UserNikeName userNikeName) {
                            }
                        });
                    }
                    List<ChatMessageModel> timeList = dao.query(sql, ChatMessageModel.class);
                    if (timeList.size() == 0 || (now - timeList.get(0).getCreate_time()) > 60000) {
                        ChatMessageModel timeInfo = new ChatMessageModel(getInstantTime(now), master, passive, 1);
                        timeInfo.setRead(true);
                        dao.insert(timeInfo);
                    }
                    if (this.getCurrentPassive().equals(master)) this.getChatNotification().cancelNotification(context, master);
                    ChatMessageModel chatMessageModel = new ChatMessageModel(content, master, passive, 0);
                    chatMessageModel.setRead(this.getCurrentPassive().equals(master));
                    dao.insert(chatMessageModel);
                    String unread = "select * from tb_message where isRead = 'false' and master = '" + master + "' ";
                    List<ChatMessageModel> chatMessageModels = dao.query(unread, ChatMessageModel.class);
                    LogUtils.v("SQL " + unread);
                    addToList(master, passive, content, chatMessageModels.size());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent("com.lansabex.chat.notify");
        intent.putExtra("from", "receiveMsg");
        context.sendBroadcast(intent);
        dao.close();
    }

    public static String getInstantTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    public long addMessage(String master, String passive, String content) {
        long now = System.currentTimeMillis();
        Dao dao = DaoManager.getInstance().getDao(ChatMessageModelDao.class, ChatMessageModel.class, dbFile, "chat.db");
        List<ChatMessageModel> timeList = dao.query(getSql(passive, master), ChatMessageModel.class);
        LogUtils.v("--->meesage " + passive + "," + new Gson().toJson(timeList));
        if (timeList.size() == 0 || (now - timeList.get(0).getCreate_time()) > 60000) {
            ChatMessageModel timeInfo = new ChatMessageModel(getInstantTime(now), master, passive, 1);
            timeInfo.setRead(true);
            timeInfo.setIdentify(2);
            dao.insert(timeInfo);
        }
        ChatMessageModel chatMessageModel = new ChatMessageModel(content, master, passive, 0, 0);
        chatMessageModel.setRead(true);
        chatMessageModel.setIdentify(2);
        dao.insert(chatMessageModel);
        dao.close();
        Dao daoUpdate = DaoManager.getInstance().getDao(ChatMessageModelDao.class, ChatMessageModel.class, dbFile, "chat.db");
        String sql = "update tb_message set isRead = 'true' where master = '" + passive + "'";
        daoUpdate.update(sql);
        daoUpdate.close();
        Intent intent = new Intent("com.lansabex.chat.notify");
        intent.putExtra("from", "addMessageMine");
        context.sendBroadcast(intent);
        addToList(passive, master, content, 0);
        return chatMessageModel.getCreate_time();
    }

    private void setReadAll(String passive) {
        final String mobile = (String) CacheUtils.get(context, "mobile", "");
        this.getChatNotification().cancelNotification(context, passive);
        Dao dao = DaoManager.getInstance().getDao(ChatMessageModelDao.class, ChatMessageModel.class, dbFile, "chat.db");
        String sql = "update tb_message set isRead = 'true' where master = '" + passive + "' and passive='" + mobile + "'";
        dao.update(sql);
        dao.close();
        Dao listDao = DaoManager.getInstance().getDao(ChatListModelDao.class, ChatListModel.class, dbFile, "chat.db");
        listDao.update("update tb_messageList set unreadNum = '0' where master = '" + passive + "' and passive='" + mobile + "'");
        listDao.close();
        context.sendBroadcast(new Intent("com.lansabex.chat.notifyList"));
    }

    public int getAllUnreadNum() {
        if (context == null) return 0;
        dbFile = context.getFilesDir().getAbsolutePath() + "/chat";
        final String mobile = (String) CacheUtils.get(context, "mobile", "");
        Dao dao = DaoManager.getInstance().getDao(ChatListModelDao.class, ChatListModel.class, dbFile, "chat.db");
        int allUnreadNum = 0;
        List<ChatListModel> list = dao.query("select * from tb_messageList where passive = '" + mobile + "'", ChatListModel.class);
        for (int i = 0; i < list.size(); i++) {
            allUnreadNum = allUnreadNum + list.get(i).getUnreadNum();
        }
        return allUnreadNum;
    }

    public void removeListByMaster(String master) {
        final String mobile = (String) CacheUtils.get(context, "mobile", "");
        Dao dao = DaoManager.getInstance().getDao(ChatMessageModelDao.class, ChatMessageModel.class, dbFile, "chat.db");
        dao.delete("delete from tb_message where ( master ='" + master + "' and passive ='" + mobile + "' ) or ( master ='" + mobile + "' and passive ='" + master + "')");
        dao.close();
        Dao daoList = DaoManager.getInstance().getDao(ChatListModelDao.class, ChatListModel.class, dbFile, "chat.db");
        daoList.delete("delete from tb_messageList where master = '" + master + "' and passive = '" + mobile + "'");
        context.sendBroadcast(new Intent("com.lansabex.chat.notifyList"));
        daoList.close();
    }


    private void addToList(final String master, final String passive, final String content, int unreadNum) {
        long now = System.currentTimeMillis();
        LogUtils.v("addToList master=" + master + ",passive=" + passive + ",content=" + content);
        Dao listDao = DaoManager.getInstance().getDao(ChatListModelDao.class, ChatListModel.class, dbFile, "chat.db");
        List<ChatListModel> listModels = listDao.query("select * from tb_messageList where master = '" + master + "' and passive ='" + passive + "'", ChatListModel.class);
        LogUtils.v("chatListModels" + new Gson().toJson(listModels));
        ChatListModel chatListModel = new ChatListModel(now, master, content, "", "", passive);
        chatListModel.setUnreadNum(unreadNum);
        if (listModels.size() == 0) {
            listDao.insert(chatListModel);
        } else {
            String sql = "update tb_messageList set content = '" + escapeSql(content) + "',create_time = '" + now + "', unreadNum = '" + unreadNum + "' where master = '" + master + "' and passive ='" + passive + "'";
            LogUtils.v("addToList==>" + sql);
            listDao.update(sql);
        }
        context.sendBroadcast(new Intent("com.lansabex.chat.notifyList"));
        listDao.close();
    }

    /**
     * 转义 SQL 字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private String getSql(String passive, String master) {
        String sql = "select * from tb_message where ( master = '" + passive + "' and  passive = '" + master + "')  or ( master = '" + master + "' and  passive = '" + passive + "' ) order by create_time desc limit 0,1;";
        LogUtils.v("SQL  ->" + sql);
        return sql;
    }


    private String getSqlByPage(String passive, String master, int page) {
        String sql = "select * from tb_message where ( master = '" + passive + "' and  passive = '" + master + "')  or ( master = '" + master + "' and  passive = '" + passive + "' ) order by create_time desc,type asc limit " + ((page - 1) * 10) + ",10;";
        LogUtils.v("SQL  ->" + sql);
        return sql;
    }

    public void delSingleMessage(long message_time, String passive, String master) {
        Dao dao = DaoManager.getInstance().getDao(ChatMessageModelDao.class, ChatMessageModel.class, dbFile, "chat.db");
        dao.delete("delete from tb_message where master = '" + master + "' and passive = '" + passive + "' and create_time = " + message_time);
        dao.close();
    }

    private boolean isJsonObject(String jsonString) {
        return (jsonString.startsWith("{") && jsonString.endsWith("}"));
    }

    private boolean isJsonArray(String jsonString) {
        return (jsonString.startsWith("[") && jsonString.endsWith("]"));
    }

    public List<ChatMessageModel> getMessage(String passive, String master, int page) {
        Dao dao = DaoManager.getInstance().getDao(ChatMessageModelDao.class, ChatMessageModel.class, dbFile, "chat.db");
        List<ChatMessageModel> messageModels = dao.query(getSqlByPage(master, passive, page), ChatMessageModel.class);
        LogUtils.v("getMessage  ->" + new Gson().toJson(messageModels));
        dao.close();
        return messageModels;
    }

    public List<ChatListModel> getMessageList(String passive) {
        Dao dao = DaoManager.getInstance().getDao(ChatListModelDao.class, ChatListModel.class, dbFile, "chat.db");
        String sql = "select * from tb_messageList where passive ='" + passive + "' order by create_time desc";
        List<ChatListModel> messageModels = dao.query(sql, ChatListModel.class);
        LogUtils.v("ChatListModel--->" + new Gson().toJson(messageModels));
        dao.close();
        return messageModels;
    }

    public void updateHeadAndName(List<ChatListModel> lists) {
        final int[] remaining = {lists.size()};
        long now = System.currentTimeMillis();
        for (int i = 0; i < lists.size(); i++) {
            final ChatListModel chatListModel = lists.get(i);
            LogUtils.v("updateHeadAndName time " + (now - chatListModel.getUpdate_time()));
            LogUtils.v("updateHeadAndName HeadPic() " + chatListModel.getHeadPic());
            final Dao listDao = DaoManager.getInstance().getDao(ChatListModelDao.class, ChatListModel.class, dbFile, "chat.db");
            if ((now - chatListModel.getUpdate_time()) > 60000) {
                final String mobile = chatListModel.getMaster();
                OkGo.<UserNikeName>post(ApiUrls.getShipperDetailUrl).params("mobile", mobile).execute(new ApiCallback<UserNikeName>(context, false) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<UserNikeName> response) {
                        super.onSuccess(response);
                        remaining[0]--;
                        UserNikeName userNikeName = response.body();
                        listDao.executeSql("alter table tb_messageList add update_time text");
                        String sql = "update tb_messageList set update_time='" + now + "',  headPic = '" + escapeSql(userNikeName.getHead_img()) + "', nickName = '" + escapeSql(userNikeName.getName()) + "' where master = '" + chatListModel.getMaster() + "'";
                        listDao.update(sql);
                        if (remaining[0] == 0) {
                            listDao.close();
                            Intent intent = new Intent("com.lansabex.chat.notifyHeadImg");
                            intent.putExtra("from", "updateHeadAndName");
                            Chat.this.context.sendBroadcast(intent);
                        }
                    }
                });
            }
        }
    }

    public void sendMessage(final long create_time, String passive, String master, final String message) {
        OkGo.<String>post(ApiUrls.server + "chat/chate").params("master", passive).params("passive", master).params("content", message).params("identify", "2").execute(new StringCallback() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                Dao dao = DaoManager.getInstance().getDao(ChatMessageModelDao.class, ChatMessageModel.class, dbFile, "chat.db");
                dao.update("update tb_message set status = 1  where create_time = " + create_time);
                dao.close();
                Intent intent = new Intent("com.lansabex.chat.notify");
                intent.putExtra("from", "onSuccess");
                Chat.this.context.sendBroadcast(intent);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Dao dao = DaoManager.getInstance().getDao(ChatMessageModelDao.class, ChatMessageModel.class, dbFile, "chat.db");
                dao.update("update tb_message set status = 2  where create_time = " + create_time);
                dao.close();
                Intent intent = new Intent("com.lansabex.chat.notify");
                intent.putExtra("from", "onError");
                Chat.this.context.sendBroadcast(intent);
            }
        });
    }

    public void getSingleInfo(final String passive, final UserInfoCallback callback) {
        LogUtils.v("getSingleInfo thread--" + Thread.currentThread().getName());
        Dao dao = DaoManager.getInstance().getDao(ChatListModelDao.class, ChatListModel.class, dbFile, "chat.db");
        List<ChatListModel> listModels = dao.query("select * from tb_messageList where master = '" + passive + "'", ChatListModel.class);
        dao.close();
        if (listModels.size() == 0 || listModels.get(0).getHeadPic().length() == 0) {
            OkGo.<UserNikeName>post(ApiUrls.getShipperDetailUrl).params("mobile", passive).execute(new ApiCallback<UserNikeName>(context, false) {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<UserNikeName> response) {
                    super.onSuccess(response);
                    final UserNikeName userNikeName = response.body();
                    if (userNikeName.getHead_img().length() == 0) {
                        callback.onUserInfo(userNikeName);
                    } else {
                        Thread task = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    HttpURLConnection conn = (HttpURLConnection) new URL(userNikeName.getHead_img()).openConnection();
                                    conn.setDoInput(true);
                                    conn.connect();
                                    InputStream is = conn.getInputStream();
                                    Bitmap myBitmap = BitmapFactory.decodeStream(is);
                                    userNikeName.setBitmap(myBitmap);
                                    callback.onUserInfo(userNikeName);
                                    is.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.onUserInfo(userNikeName);
                                }
                            }
                        });
                        task.start();
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<UserNikeName> response) {
                    super.onError(response);
                    final UserNikeName userNikeName = new UserNikeName(passive, "");
                    callback.onUserInfo(userNikeName);
                }
            });
        } else {
            final ChatListModel listModel = listModels.get(0);
            final UserNikeName userNikeName = new UserNikeName(listModel.getNickName(), listModel.getHeadPic());
            if (listModel.getHeadPic().length() != 0) {
                try {
                    Thread task = new Thread(new Runnable() {
                        public void run() {
                            try {
                                HttpURLConnection conn = (HttpURLConnection) new URL(listModel.getHeadPic()).openConnection();
                                conn.setDoInput(true);
                                conn.connect();
                                InputStream is = conn.getInputStream();
                                Bitmap myBitmap = BitmapFactory.decodeStream(is);
                                userNikeName.setBitmap(myBitmap);
                                callback.onUserInfo(userNikeName);
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onUserInfo(userNikeName);
                            }
                        }
                    });
                    task.start();
                } catch (Exception e) {
                    callback.onUserInfo(userNikeName);
                    e.printStackTrace();
                }
            } else {
                callback.onUserInfo(userNikeName);
            }
        }
    }

    public interface UserInfoCallback {
        void onUserInfo(UserNikeName userNikeName);
    }

    private static final String ws_url = ApiUrls.server.replaceFirst("^http", "ws") + "chat/tss";
}

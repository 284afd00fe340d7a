package sybeto.siji.model;

/**
 * One conversation in table tb_messageList: the last content from master to passive, its time,
 * the unread count and master's head picture and nick name.
 */
public class ChatListModel {

    private long create_time;
    private String master;
    private String content;
    private String headPic;
    private String nickName;
    private String passive;
    private int unreadNum;
    private long update_time;
    // list state only: the row shows its source orders
    private boolean showSource;

    public ChatListModel() {
    }

    public ChatListModel(long create_time, String master, String content, String headPic, String nickName, String passive) {
        this.create_time = create_time;
        this.master = master;
        this.content = content;
        this.headPic = headPic;
        this.nickName = nickName;
        this.passive = passive;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getMaster() {
        return master;
    }

    public String getContent() {
        return content;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassive() {
        return passive;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public boolean isShowSource() {
        return showSource;
    }

    public void setShowSource(boolean showSource) {
        this.showSource = showSource;
    }
}

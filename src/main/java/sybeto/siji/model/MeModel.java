package sybeto.siji.model;

/**
 * A menu entry of the Me page: title, icon resource, unread badge count and action id.
 */
public class MeModel extends MutiItemModel {

    private String title;
    private int res;
    private int message;
    private int id;

    public MeModel(String title, int res, int message, int id) {
        this.title = title;
        this.res = res;
        this.message = message;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getRes() {
        return res;
    }

    public int getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    @Override
    int setItemType() {
        return ME_GRIDVIEW_TYPE;
    }
}

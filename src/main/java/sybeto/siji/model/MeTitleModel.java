package sybeto.siji.model;

/**
 * A section title row of the multi-type lists.
 */
public class MeTitleModel extends MutiItemModel {

    private String title;

    public MeTitleModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    int setItemType() {
        return ME_TITLE_TYPE;
    }
}

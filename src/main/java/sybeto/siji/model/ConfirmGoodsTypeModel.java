/*
 * Holds a goods type's label, its id and a selection flag that setChecked changes.
 */
package sybeto.siji.model;

/**
 * A goods type cell of the confirm-goods popup.
 */
public class ConfirmGoodsTypeModel extends MutiItemModel {

    private String show;
    private String id;
    private boolean isChecked;

    public ConfirmGoodsTypeModel(String show, String id, boolean isChecked) {
        this.show = show;
        this.id = id;
        this.isChecked = isChecked;
    }

    public String getShow() {
        return show;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Returns the grid constant inherited from MutiItemModel, which sets these cells apart from
     * the photo slot's camera type.
     */
    @Override
    int setItemType() {
        return POP_CONFIRM_GOODS_GRIDVIEW_TYPE;
    }
}

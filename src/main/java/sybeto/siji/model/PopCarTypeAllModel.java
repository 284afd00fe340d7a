/*
 * A selectable picker cell: show is the label drawn, id the value sent on, and isChecked the
 * selection state that the list flips in place.
 */
package sybeto.siji.model;

/**
 * A car class cell of the search picker.
 */
public class PopCarTypeAllModel extends MutiItemModel {

    private String show;
    private String id;
    private boolean isChecked;

    public PopCarTypeAllModel(String show, String id, boolean isChecked) {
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

    /**
     * The only setter, so the checked state can be toggled without rebuilding the cell.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Gives the view type that separates this cell from the other picker cell models.
     */
    @Override
    int setItemType() {
        return POP_CHOOSE_CAR_ALL_TYPE;
    }
}

package sybeto.siji.view.TimePicker;

public interface OnItemSelectedListener {
    /**
     * @param index the item index
     */
    void onItemSelected(int index);
}

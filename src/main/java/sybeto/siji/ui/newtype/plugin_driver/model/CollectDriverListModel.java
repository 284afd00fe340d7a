package sybeto.siji.ui.newtype.plugin_driver.model;

import sybeto.siji.model.AllCarType;
import sybeto.siji.utils.OrderConstants;

/**
 * A driver of the enterprise's list: type is the car type id, length a 1-based length option,
 * assess 1-5 stars, driver_type "1" a cooperating driver.
 */
public class CollectDriverListModel {

    private String driver_id;
    private String name;
    private String pic;
    private String plate_number;
    private int type;
    private int length;
    private int assess;
    private String driver_type;

    public String getDriver_id() {
        return driver_id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public int getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public int getAssess() {
        return assess;
    }

    public String getDriver_type() {
        return driver_type;
    }

    // car type name of type id index + 1 ("" if unknown)
    public String getCarType(int index) {
        String id = String.valueOf(index + 1);
        for (int i = 0; i < AllCarType.carTypeTitlesId.length && i < AllCarType.carTypeTitles.length; i++) {
            if (AllCarType.carTypeTitlesId[i].equals(id)) return AllCarType.carTypeTitles[i];
        }
        return "";
    }

    // length option index (0-based) as "N米" ("" if out of range)
    public String getCarLength(int index) {
        if (index < 0 || index >= OrderConstants.lengthOptions.length) return "";
        return OrderConstants.lengthOptions[index] + "米";
    }
}

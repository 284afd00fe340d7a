/*
 * A ChooseBaseModel node whose children list holds ChooseDistrictModel entries, the middle level
 * under a province.
 */
package sybeto.siji.model;

import java.util.List;

public class ChooseCityModel extends ChooseBaseModel {

    List<ChooseDistrictModel> children;

    public List<ChooseDistrictModel> getChildren() {
        return children;
    }

    public void setChildren(List<ChooseDistrictModel> children) {
        this.children = children;
    }

}

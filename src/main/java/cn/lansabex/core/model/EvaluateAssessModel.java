/*
 * Selectable evaluation option with a name, an optional id and a checked flag; checked is the only
 * field that can change after construction.
 */
package cn.lansabex.core.model;

/**
 * 评价选项：星级或标签，可选中
 */
public class EvaluateAssessModel {

    private String name;
    private String id;
    private boolean checked;

    /**
     * The id stays null with this constructor.
     */
    public EvaluateAssessModel(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public EvaluateAssessModel(String name, String id, boolean checked) {
        this.name = name;
        this.id = id;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

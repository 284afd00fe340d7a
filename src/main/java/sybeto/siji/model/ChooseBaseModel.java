package sybeto.siji.model;

/**
 * Common part of the province, city and district entries (allcity.json): name, adcode and the
 * letter the pickers sort and index by.
 */
public class ChooseBaseModel {

    private String name;
    private String adcode;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

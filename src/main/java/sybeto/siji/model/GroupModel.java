/*
 * Serializable, read-only group record with a head image and a name.
 */
package sybeto.siji.model;

import java.io.Serializable;

public class GroupModel implements Serializable {

    private String head_img;
    private String name;

    public String getHead_img() {
        return head_img;
    }

    public String getName() {
        return name;
    }
}

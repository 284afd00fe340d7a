/*
 * Serializable holder of four image strings, identify_image, driving_image, person_car_image and
 * road_transport_pic, each with a getter and setter. Every field is null until set, and nothing
 * checks the stored text, so callers must handle null and whatever format the source supplies.
 */
package sybeto.siji.model;

import java.io.Serializable;

public class ImagesModel implements Serializable{

    private String identify_image;
    private String driving_image;
    private String person_car_image;
    private String road_transport_pic;

    public String getDriving_image() {
        return driving_image;
    }

    public void setDriving_image(String driving_image) {
        this.driving_image = driving_image;
    }

    public String getIdentify_image() {
        return identify_image;
    }

    public void setIdentify_image(String identify_image) {
        this.identify_image = identify_image;
    }

    public String getPerson_car_image() {
        return person_car_image;
    }

    public void setPerson_car_image(String person_car_image) {
        this.person_car_image = person_car_image;
    }

    public String getRoad_transport_pic() {
        return road_transport_pic;
    }

    public void setRoad_transport_pic(String road_transport_pic) {
        this.road_transport_pic = road_transport_pic;
    }
}

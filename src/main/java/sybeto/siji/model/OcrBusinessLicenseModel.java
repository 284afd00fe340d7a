/*
 * Carries a name and a registration number as read-only strings, with getters and no setters.
 */
package sybeto.siji.model;

public class OcrBusinessLicenseModel {

    private String name;
    private String registration_number;

    public String getName() {
        return name;
    }

    public String getRegistration_number() {
        return registration_number;
    }
}

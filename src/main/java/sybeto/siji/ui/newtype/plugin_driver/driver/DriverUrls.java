/*
 * Holds the driver endpoint addresses, each made by appending a path name to
 * ApiUrls.driverBaseUrl. The values are fixed when the class initializes, so a later change to the
 * base URL does not reach these fields.
 */
package sybeto.siji.ui.newtype.plugin_driver.driver;

import sybeto.siji.utils.ApiUrls;

public class DriverUrls {
    public static String  myDriverList =  ApiUrls.driverBaseUrl  +"myDriverList";
    public static String collectDriver =ApiUrls.driverBaseUrl + "collectDriver";
    public static String collectDriverDel =ApiUrls.driverBaseUrl + "collectDriverDel";
    public static String addDriver =ApiUrls.driverBaseUrl + "addDriver";
    public static String delDriver =ApiUrls.driverBaseUrl + "delDriver";
}

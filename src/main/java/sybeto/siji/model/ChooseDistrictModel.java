/*
 * Lowest level of the region tree; adds nothing to ChooseBaseModel.
 */
package sybeto.siji.model;

public class ChooseDistrictModel extends ChooseBaseModel{

}

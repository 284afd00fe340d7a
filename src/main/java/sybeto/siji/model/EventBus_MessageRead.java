/*
 * Empty class with no fields or methods, usable only as a data-free marker object.
 */
package sybeto.siji.model;

public class EventBus_MessageRead {

}

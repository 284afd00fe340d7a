/*
 * Declares an empty class with no fields or methods, usable only as a data-free marker object.
 */
package sybeto.siji.model;

public class ActivityRefreshEvent {
}

/*
 * Empty type with no fields or methods; its class alone carries meaning.
 */
package sybeto.siji.model;

public class SystemRefreshEvent {
}

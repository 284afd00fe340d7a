/*
 * Empty serializable type that declares no fields or methods.
 */
package sybeto.siji.ui.newtype.model;

import java.io.Serializable;

public class OrderListModel implements Serializable {
}

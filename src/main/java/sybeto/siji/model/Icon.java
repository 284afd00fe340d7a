package sybeto.siji.model;

/**
 * Which launcher icon to show; 1 switches to the alias icon.
 */
public class Icon {

    public int icon;
}

/*
 * Holds four fixed permission name strings as constants in a nested holder class, so code can
 * refer to them by field rather than by literal.
 */
package sybeto.siji;

public final class AppPermissions {
    public static final class PermissionNames {
        public static final String PROCESS_PUSH_MSG  ="sybeto.siji.permission.PROCESS_PUSH_MSG";
        public static final String MIPUSH_RECEIVE    ="sybeto.siji.permission.MIPUSH_RECEIVE";
        public static final String GETUI_SERVICE     ="getui.permission.GetuiService.sybeto.siji";
        public static final String JPUSH_MESSAGE     ="sybeto.siji.permission.JPUSH_MESSAGE";
    }
}

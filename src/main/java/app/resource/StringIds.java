/*
 * Maps each string resource name to its integer identifier and repeats the @string name in a
 * trailing comment. Values rise in the character-code order of the names, with gaps such as
 * abc_capital_on at 0x7f110025 followed by abc_search_hint at 0x7f110030, so no identifier can be
 * worked out from a neighbour's. The four cpv_ fields declared last are blank finals that get
 * their values in the static block instead of inline.
 */
package app.resource;

public final class StringIds {
    public static final int abc_action_bar_home_description = 0x7f11001e; // @string/abc_action_bar_home_description
    public static final int abc_action_bar_up_description = 0x7f11001f; // @string/abc_action_bar_up_description
    public static final int abc_action_menu_overflow_description = 0x7f110020; // @string/abc_action_menu_overflow_description
    public static final int abc_action_mode_done = 0x7f110021; // @string/abc_action_mode_done
    public static final int abc_activity_chooser_view_see_all = 0x7f110022; // @string/abc_activity_chooser_view_see_all
    public static final int abc_activitychooserview_choose_application = 0x7f110023; // @string/abc_activitychooserview_choose_application
    public static final int abc_capital_off = 0x7f110024; // @string/abc_capital_off
    public static final int abc_capital_on = 0x7f110025; // @string/abc_capital_on
    public static final int abc_search_hint = 0x7f110030; // @string/abc_search_hint
    public static final int abc_searchview_description_clear = 0x7f110031; // @string/abc_searchview_description_clear
    public static final int abc_searchview_description_query = 0x7f110032; // @string/abc_searchview_description_query
    public static final int abc_searchview_description_search = 0x7f110033; // @string/abc_searchview_description_search
    public static final int abc_searchview_description_submit = 0x7f110034; // @string/abc_searchview_description_submit
    public static final int abc_searchview_description_voice = 0x7f110035; // @string/abc_searchview_description_voice
    public static final int abc_shareactionprovider_share_with = 0x7f110036; // @string/abc_shareactionprovider_share_with
    public static final int abc_shareactionprovider_share_with_application = 0x7f110037; // @string/abc_shareactionprovider_share_with_application
    public static final int abc_toolbar_collapse_description = 0x7f110038; // @string/abc_toolbar_collapse_description
    public static final int cpv_transparency = 0x7f1100c9; // @string/cpv_transparency
    public static final int search_menu_title = 0x7f1102ae; // @string/search_menu_title
    public static final int status_bar_notification_info_overflow = 0x7f1102ed; // @string/status_bar_notification_info_overflow
    /**
     * These four get their values in the static block, not from a constant expression, so they are
     * not compile-time constants. Callers read them at run time after the class initializes, and
     * they cannot be used as switch case labels.
     */
    public static final int cpv_custom;
    public static final int cpv_default_title;
    public static final int cpv_presets;
    public static final int cpv_select;
    static {
        // Each blank final must be assigned exactly once here. cpv_custom through cpv_select take
        // 0x7f1100c5 to 0x7f1100c8, just below cpv_transparency at 0x7f1100c9.
        cpv_custom = 0x7f1100c5; // @string/cpv_custom
        cpv_default_title = 0x7f1100c6; // @string/cpv_default_title
        cpv_presets = 0x7f1100c7; // @string/cpv_presets
        cpv_select = 0x7f1100c8; // @string/cpv_select
    }
}

/*
 * Maps names to fixed int view resource IDs, with no methods and no state beyond these constants.
 * Each value is a compile-time constant, so it is inlined into every class that reads it, and
 * changing it here requires recompiling those readers. The names sort by character code, so
 * camelCase names such as customPanel fall before customtoast_tv_text because 'P' sorts before
 * 't'. The values rise strictly in declaration order, so every constant has a distinct value.
 * Every value here is below the smallest value in StringResources, so the two classes' ranges do
 * not overlap.
 */
package app.resources;

/**
 * View resource IDs.
 */
public final class ViewIdResources {
    /**
     * This is the lowest value in this class, one below accessibility_custom_action_0.
     */
    public static final int accessibility_action_clickable_span = 2131296265;
    /**
     * The 32 custom action constants, suffixes 0 to 31, take consecutive values from 2131296266 to
     * 2131296297. Because they are sorted as text, adding the suffix to the value of _0 gives the
     * right ID only for _0 and _1. For example, _10 is 2131296268, and _2 is 2131296278.
     */
    public static final int accessibility_custom_action_0 = 2131296266;
    public static final int accessibility_custom_action_1 = 2131296267;
    public static final int accessibility_custom_action_10 = 2131296268;
    public static final int accessibility_custom_action_11 = 2131296269;
    public static final int accessibility_custom_action_12 = 2131296270;
    public static final int accessibility_custom_action_13 = 2131296271;
    public static final int accessibility_custom_action_14 = 2131296272;
    public static final int accessibility_custom_action_15 = 2131296273;
    public static final int accessibility_custom_action_16 = 2131296274;
    public static final int accessibility_custom_action_17 = 2131296275;
    public static final int accessibility_custom_action_18 = 2131296276;
    public static final int accessibility_custom_action_19 = 2131296277;
    public static final int accessibility_custom_action_2 = 2131296278;
    public static final int accessibility_custom_action_20 = 2131296279;
    public static final int accessibility_custom_action_21 = 2131296280;
    public static final int accessibility_custom_action_22 = 2131296281;
    public static final int accessibility_custom_action_23 = 2131296282;
    public static final int accessibility_custom_action_24 = 2131296283;
    public static final int accessibility_custom_action_25 = 2131296284;
    public static final int accessibility_custom_action_26 = 2131296285;
    public static final int accessibility_custom_action_27 = 2131296286;
    public static final int accessibility_custom_action_28 = 2131296287;
    public static final int accessibility_custom_action_29 = 2131296288;
    public static final int accessibility_custom_action_3 = 2131296289;
    public static final int accessibility_custom_action_30 = 2131296290;
    public static final int accessibility_custom_action_31 = 2131296291;
    public static final int accessibility_custom_action_4 = 2131296292;
    public static final int accessibility_custom_action_5 = 2131296293;
    public static final int accessibility_custom_action_6 = 2131296294;
    public static final int accessibility_custom_action_7 = 2131296295;
    public static final int accessibility_custom_action_8 = 2131296296;
    public static final int accessibility_custom_action_9 = 2131296297;
    /**
     * 2131296298 belongs to no constant here, so action_bar is two above
     * accessibility_custom_action_9.
     */
    public static final int action_bar = 2131296299;
    public static final int action_bar_activity_content = 2131296300;
    public static final int action_bar_container = 2131296301;
    public static final int action_bar_root = 2131296302;
    public static final int action_bar_spinner = 2131296303;
    public static final int action_bar_subtitle = 2131296304;
    public static final int action_bar_title = 2131296305;
    public static final int action_container = 2131296306;
    public static final int action_context_bar = 2131296307;
    public static final int action_divider = 2131296308;
    public static final int action_image = 2131296309;
    public static final int action_menu_divider = 2131296310;
    public static final int action_menu_presenter = 2131296311;
    public static final int action_mode_bar = 2131296312;
    public static final int action_mode_bar_stub = 2131296313;
    public static final int action_mode_close_button = 2131296314;
    /**
     * action_text skips 2131296315, landing two above action_mode_close_button.
     */
    public static final int action_text = 2131296316;
    public static final int actions = 2131296317;
    public static final int activity_chooser_view_content = 2131296318;
    public static final int add = 2131296319;
    public static final int alertTitle = 2131296323;
    public static final int async = 2131296332;
    public static final int blocking = 2131296340;
    public static final int bottom = 2131296342;
    public static final int buttonPanel = 2131296395;
    public static final int checkbox = 2131296474;
    public static final int checked = 2131296475;
    public static final int chronometer = 2131296476;
    public static final int content = 2131296488;
    public static final int contentPanel = 2131296489;
    public static final int custom = 2131296501;
    public static final int customPanel = 2131296502;
    public static final int customtoast_tv_text = 2131296503;
    public static final int decor_content_parent = 2131296508;
    public static final int default_activity_button = 2131296509;
    public static final int dialog_button = 2131296518;
    public static final int edit_query = 2131296531;
    public static final int end = 2131296535;
    public static final int expand_activities_button = 2131296617;
    public static final int expanded_menu = 2131296618;
    public static final int forever = 2131296628;
    /**
     * The name is used as it stands; the value is an ordinary entry in the ascending sequence.
     */
    public static final int glide_custom_view_target_tag = 2131296632;
    public static final int gone = 2131296633;
    public static final int group_divider = 2131296635;
    public static final int home = 2131296640;
    public static final int icon = 2131296650;
    public static final int icon_group = 2131296651;
    public static final int image = 2131296657;
    public static final int info = 2131296661;
    public static final int invisible = 2131296663;
    public static final int italic = 2131296665;
    public static final int item_touch_helper_previous_elevation = 2131296672;
    public static final int left = 2131296713;
    public static final int line1 = 2131296714;
    public static final int line3 = 2131296715;
    public static final int listMode = 2131296720;
    public static final int list_item = 2131296724;
    public static final int message = 2131296795;
    public static final int multiply = 2131296815;
    /**
     * This none, 2131296819, is a different constant from StringResources.NONE, 2131820558. The
     * two must be qualified by class because their values differ.
     */
    public static final int none = 2131296819;
    public static final int normal = 2131296820;
    public static final int notification_background = 2131296821;
    public static final int notification_main_column = 2131296822;
    public static final int notification_main_column_container = 2131296823;
    /**
     * off and on are adjacent values, 2131296826 and 2131296827.
     */
    public static final int off = 2131296826;
    public static final int on = 2131296827;
    public static final int packed = 2131296830;
    public static final int parent = 2131296833;
    public static final int parentPanel = 2131296834;
    public static final int pb = 2131296837;
    public static final int percent = 2131296838;
    public static final int progress_circular = 2131296847;
    public static final int progress_horizontal = 2131296848;
    public static final int radio = 2131296849;
    /**
     * right jumps from radio at 2131296849 to 2131296916, and right_icon and right_side follow
     * consecutively.
     */
    public static final int right = 2131296916;
    public static final int right_icon = 2131296917;
    public static final int right_side = 2131296918;
    public static final int screen = 2131296954;
    public static final int scrollIndicatorDown = 2131296963;
    public static final int scrollIndicatorUp = 2131296964;
    public static final int scrollView = 2131296965;
    /**
     * The ten search_ constants run without a gap from 2131296967 to 2131296976.
     */
    public static final int search_badge = 2131296967;
    public static final int search_bar = 2131296968;
    public static final int search_button = 2131296969;
    public static final int search_close_btn = 2131296970;
    public static final int search_edit_frame = 2131296971;
    public static final int search_go_btn = 2131296972;
    public static final int search_mag_icon = 2131296973;
    public static final int search_plate = 2131296974;
    public static final int search_src_text = 2131296975;
    public static final int search_voice_btn = 2131296976;
    public static final int select_dialog_listview = 2131296982;
    public static final int shortcut = 2131296988;
    public static final int spacer = 2131297005;
    public static final int split_action_bar = 2131297015;
    public static final int spread = 2131297016;
    public static final int spread_inside = 2131297017;
    /**
     * src_atop, src_in and src_over are consecutive, from 2131297019 to 2131297021.
     */
    public static final int src_atop = 2131297019;
    public static final int src_in = 2131297020;
    public static final int src_over = 2131297021;
    public static final int start = 2131297024;
    public static final int submenuarrow = 2131297030;
    public static final int submit_area = 2131297031;
    public static final int tabMode = 2131297053;
    /**
     * The ten tag_ constants run without a gap from 2131297056 to 2131297065.
     */
    public static final int tag_accessibility_actions = 2131297056;
    public static final int tag_accessibility_clickable_spans = 2131297057;
    public static final int tag_accessibility_heading = 2131297058;
    public static final int tag_accessibility_pane_title = 2131297059;
    public static final int tag_anim = 2131297060;
    public static final int tag_effect = 2131297061;
    public static final int tag_screen_reader_focusable = 2131297062;
    public static final int tag_transition_group = 2131297063;
    public static final int tag_unhandled_key_event_manager = 2131297064;
    public static final int tag_unhandled_key_listeners = 2131297065;
    public static final int text = 2131297071;
    public static final int text2 = 2131297072;
    public static final int textSpacerNoButtons = 2131297083;
    public static final int textSpacerNoTitle = 2131297084;
    public static final int time = 2131297105;
    public static final int title = 2131297109;
    public static final int titleDividerNoCustom = 2131297110;
    public static final int title_template = 2131297111;
    public static final int top = 2131297116;
    public static final int topPanel = 2131297117;
    /**
     * tv_update is 2131297241, well above topPanel at 2131297117. No constant here takes any value
     * in that span.
     */
    public static final int tv_update = 2131297241;
    public static final int unchecked = 2131297253;
    public static final int uniform = 2131297256;
    public static final int up = 2131297258;
    public static final int view_main = 2131297282;
    public static final int wrap = 2131297300;
    /**
     * wrap_content holds the largest value in this class, 2131297301, and sits one above wrap.
     */
    public static final int wrap_content = 2131297301;
}

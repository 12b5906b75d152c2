/*
 * Maps names to fixed int string resource IDs, with no methods and no state beyond these
 * constants. Callers pass a constant wherever a string ID is expected, and each one is a
 * compile-time constant, so its value is copied into every class that reads it. Changing a value
 * here therefore takes effect only after those classes are recompiled. Declaration order follows
 * the names sorted by character code, so the uppercase names come before the lowercase ones, and
 * the values rise strictly in that same order, which means no two constants share a value.
 */
package app.resources;

/**
 * String resource IDs.
 */
public final class StringResources {
    /**
     * The uppercase block takes consecutive values starting at 2131820544, with one exception
     * noted below.
     */
    public static final int ALPHA_IN_OUT = 2131820544;
    public static final int BAI_YE_CHUANG = 2131820545;
    public static final int CA_CHU = 2131820546;
    public static final int CA_CHU_DOWN = 2131820547;
    public static final int CA_CHU_LEFT = 2131820548;
    public static final int CA_CHU_RIGHT = 2131820549;
    public static final int CUBE_ANIM = 2131820550;
    /**
     * 2131820551 belongs to no constant here, so HE_ZHUANG is two above CUBE_ANIM at 2131820550
     * and not one.
     */
    public static final int HE_ZHUANG = 2131820552;
    public static final int HE_ZHUANG_KUOZHAN = 2131820553;
    public static final int JIE_TI = 2131820554;
    public static final int LING_XING = 2131820555;
    public static final int LING_XING_KUOZHAN = 2131820556;
    public static final int LUN_ZI = 2131820557;
    /**
     * NONE and RANDOM are part of the uppercase block. The lowercase StringResources names are
     * separate constants with other values, even where they read alike.
     */
    public static final int NONE = 2131820558;
    public static final int PI_LIE = 2131820559;
    public static final int PI_LIE_OPEN = 2131820560;
    public static final int PI_LIE_UP_DOWN = 2131820561;
    public static final int PI_LIE_UP_DOWN_OPEN = 2131820562;
    public static final int QIE_RU = 2131820563;
    public static final int QIE_RU_DOWN = 2131820564;
    public static final int QIE_RU_LEFT = 2131820565;
    public static final int QIE_RU_RITH = 2131820566;
    public static final int QI_PAN = 2131820567;
    public static final int RANDOM = 2131820568;
    public static final int SHAN_XIANG_ZHAN_KAI = 2131820569;
    public static final int SUI_JI_XIOAN_TIAO = 2131820570;
    public static final int XIANG_NEI_RONG_JIE = 2131820571;
    public static final int YUAN_XING = 2131820572;
    public static final int YUAN_XING_KUO_ZHAN = 2131820573;
    /**
     * The 27 abc_ constants run without a gap from 2131820574 to 2131820600.
     */
    public static final int abc_action_bar_home_description = 2131820574;
    public static final int abc_action_bar_up_description = 2131820575;
    public static final int abc_action_menu_overflow_description = 2131820576;
    public static final int abc_action_mode_done = 2131820577;
    public static final int abc_activity_chooser_view_see_all = 2131820578;
    public static final int abc_activitychooserview_choose_application = 2131820579;
    public static final int abc_capital_off = 2131820580;
    public static final int abc_capital_on = 2131820581;
    public static final int abc_menu_alt_shortcut_label = 2131820582;
    public static final int abc_menu_ctrl_shortcut_label = 2131820583;
    public static final int abc_menu_delete_shortcut_label = 2131820584;
    public static final int abc_menu_enter_shortcut_label = 2131820585;
    public static final int abc_menu_function_shortcut_label = 2131820586;
    public static final int abc_menu_meta_shortcut_label = 2131820587;
    public static final int abc_menu_shift_shortcut_label = 2131820588;
    public static final int abc_menu_space_shortcut_label = 2131820589;
    public static final int abc_menu_sym_shortcut_label = 2131820590;
    public static final int abc_prepend_shortcut_label = 2131820591;
    public static final int abc_search_hint = 2131820592;
    public static final int abc_searchview_description_clear = 2131820593;
    public static final int abc_searchview_description_query = 2131820594;
    public static final int abc_searchview_description_search = 2131820595;
    public static final int abc_searchview_description_submit = 2131820596;
    public static final int abc_searchview_description_voice = 2131820597;
    public static final int abc_shareactionprovider_share_with = 2131820598;
    public static final int abc_shareactionprovider_share_with_application = 2131820599;
    public static final int abc_toolbar_collapse_description = 2131820600;
    /**
     * app_name is 30 above abc_toolbar_collapse_description. No constant here takes any value in
     * between.
     */
    public static final int app_name = 2131820630;
    public static final int connected = 2131820730;
    public static final int day = 2131820765;
    public static final int del_program_source = 2131820772;
    public static final int del_unuse_source = 2131820773;
    /**
     * Names sort as text, so device_info_10 to device_info_13 sit between _1 and _2. As a result,
     * device_info_2 at 2131820793 is greater than device_info_13 at 2131820792, and the number in
     * a name cannot be turned into its ID by arithmetic.
     */
    public static final int device_info_1 = 2131820788;
    public static final int device_info_10 = 2131820789;
    public static final int device_info_11 = 2131820790;
    public static final int device_info_12 = 2131820791;
    public static final int device_info_13 = 2131820792;
    public static final int device_info_2 = 2131820793;
    public static final int device_info_3 = 2131820794;
    public static final int device_info_4 = 2131820795;
    public static final int device_info_5 = 2131820796;
    public static final int device_info_6 = 2131820797;
    public static final int device_info_7 = 2131820798;
    public static final int device_info_8 = 2131820799;
    public static final int device_info_9 = 2131820800;
    /**
     * device_net_1, _2, _3 and device_net_no are consecutive, from 2131820802 to 2131820805.
     */
    public static final int device_net_1 = 2131820802;
    public static final int device_net_2 = 2131820803;
    public static final int device_net_3 = 2131820804;
    public static final int device_net_no = 2131820805;
    public static final int disconnected = 2131820812;
    public static final int download_error = 2131820822;
    public static final int download_process = 2131820824;
    public static final int download_sys = 2131820826;
    public static final int fri = 2131820873;
    public static final int getting_weather = 2131820876;
    public static final int gps_sync = 2131820879;
    public static final int hour = 2131820908;
    /**
     * hour_1 is exactly one above hour, and minute_1 is likewise one above minute.
     */
    public static final int hour_1 = 2131820909;
    public static final int humid = 2131820912;
    public static final int md5_error = 2131820984;
    public static final int media_not_upload = 2131820987;
    public static final int minute = 2131820993;
    public static final int minute_1 = 2131820994;
    /**
     * The day constants are placed alphabetically rather than in weekday order. fri is the lowest
     * at 2131820873 and wed the highest at 2131821421, so stepping through weekdays means naming
     * each constant instead of adding to one.
     */
    public static final int mon = 2131821015;
    public static final int month = 2131821018;
    public static final int net_sync = 2131821034;
    public static final int password_error = 2131821078;
    public static final int recover_success = 2131821156;
    public static final int sat = 2131821190;
    public static final int save_rxc_success = 2131821195;
    public static final int schedule_warn = 2131821205;
    public static final int screen_off = 2131821211;
    /**
     * screen_on is 2131821216, five above screen_off at 2131821211, whereas turn_off and turn_on
     * further down are adjacent.
     */
    public static final int screen_on = 2131821216;
    public static final int search_menu_title = 2131821230;
    public static final int second = 2131821231;
    public static final int start_save_rxc = 2131821285;
    public static final int status_bar_notification_info_overflow = 2131821293;
    public static final int status_screen_off = 2131821294;
    public static final int suit = 2131821308;
    public static final int sun = 2131821309;
    public static final int sys_soon_restart = 2131821328;
    public static final int temp = 2131821330;
    public static final int thr = 2131821352;
    public static final int tue = 2131821367;
    public static final int turn_off = 2131821368;
    /**
     * turn_on is 2131821369, one above turn_off.
     */
    public static final int turn_on = 2131821369;
    public static final int update_error = 2131821376;
    public static final int update_sys = 2131821379;
    public static final int updating = 2131821380;
    public static final int version_error = 2131821395;
    public static final int weather_failed = 2131821414;
    public static final int weather_failed_net = 2131821415;
    public static final int wed = 2131821421;
    public static final int wind = 2131821453;
    public static final int year = 2131821460;
    /**
     * zip_error holds the largest value in this class, 2131821462.
     */
    public static final int zip_error = 2131821462;
}

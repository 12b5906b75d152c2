/*
 * Maps each @id resource name to its integer identifier and repeats the @id name in a trailing
 * comment. Every value shares the upper half 0x7f09. Values rise in the character-code order of
 * the names, so digits and uppercase letters sort before the underscore and lowercase letters.
 * Most fields are constants set inline. Seven cpv_ fields, gridView, and the shades_ and
 * transparency_ fields are blank finals that get their values in the static block at the end, so
 * callers read them at run time after class initialization instead of copying them in as
 * constants.
 */
package app.resource;

public final class ViewIds {
    /**
     * action0 through action_mode_close_button run one apart, from 0x7f09002a to 0x7f09003a, but
     * action_text jumps to 0x7f09003c. Never compute an id by offset from a neighbour; use the
     * named field.
     */
    public static final int action0 = 0x7f09002a; // @id/action0
    public static final int action_bar = 0x7f09002b; // @id/action_bar
    public static final int action_bar_activity_content = 0x7f09002c; // @id/action_bar_activity_content
    public static final int action_bar_container = 0x7f09002d; // @id/action_bar_container
    public static final int action_bar_root = 0x7f09002e; // @id/action_bar_root
    public static final int action_bar_spinner = 0x7f09002f; // @id/action_bar_spinner
    public static final int action_bar_subtitle = 0x7f090030; // @id/action_bar_subtitle
    public static final int action_bar_title = 0x7f090031; // @id/action_bar_title
    public static final int action_container = 0x7f090032; // @id/action_container
    public static final int action_context_bar = 0x7f090033; // @id/action_context_bar
    public static final int action_divider = 0x7f090034; // @id/action_divider
    public static final int action_image = 0x7f090035; // @id/action_image
    public static final int action_menu_divider = 0x7f090036; // @id/action_menu_divider
    public static final int action_menu_presenter = 0x7f090037; // @id/action_menu_presenter
    public static final int action_mode_bar = 0x7f090038; // @id/action_mode_bar
    public static final int action_mode_bar_stub = 0x7f090039; // @id/action_mode_bar_stub
    public static final int action_mode_close_button = 0x7f09003a; // @id/action_mode_close_button
    public static final int action_text = 0x7f09003c; // @id/action_text
    public static final int actions = 0x7f09003d; // @id/actions
    public static final int activity_chooser_view_content = 0x7f09003e; // @id/activity_chooser_view_content
    public static final int add = 0x7f09003f; // @id/add
    public static final int alertTitle = 0x7f090043; // @id/alertTitle
    public static final int async = 0x7f09004c; // @id/async
    public static final int blocking = 0x7f090054; // @id/blocking
    public static final int buttonPanel = 0x7f09008b; // @id/buttonPanel
    public static final int cancel_action = 0x7f090091; // @id/cancel_action
    public static final int checkbox = 0x7f0900da; // @id/checkbox
    public static final int chronometer = 0x7f0900dc; // @id/chronometer
    public static final int circle = 0x7f0900dd; // @id/circle
    public static final int contentPanel = 0x7f0900e9; // @id/contentPanel
    /**
     * These seven cpv_ fields have no initializer here. Java requires each one to be assigned
     * exactly once in the static block, so giving one an inline value as well, or dropping its
     * assignment there, fails compilation.
     */
    public static final int cpv_arrow_right;
    public static final int cpv_color_image_view;
    public static final int cpv_color_panel_new;
    public static final int cpv_color_panel_old;
    public static final int cpv_color_panel_view;
    public static final int cpv_color_picker_view;
    public static final int cpv_hex;
    /**
     * This field follows cpv_hex directly at 0x7f0900f4 but is set inline. Unlike the seven cpv_
     * fields above it, it is a compile-time constant and may appear as a switch case label.
     */
    public static final int cpv_preference_preview_color_panel = 0x7f0900f4; // @id/cpv_preference_preview_color_panel
    public static final int custom = 0x7f0900f5; // @id/custom
    public static final int customPanel = 0x7f0900f6; // @id/customPanel
    public static final int decor_content_parent = 0x7f0900fc; // @id/decor_content_parent
    public static final int default_activity_button = 0x7f0900fd; // @id/default_activity_button
    public static final int edit_query = 0x7f090113; // @id/edit_query
    public static final int end_padder = 0x7f090118; // @id/end_padder
    public static final int expand_activities_button = 0x7f090169; // @id/expand_activities_button
    public static final int expanded_menu = 0x7f09016a; // @id/expanded_menu
    public static final int forever = 0x7f090174; // @id/forever
    /**
     * A blank final set to 0x7f09017a in the static block, which keeps the rising order between
     * forever at 0x7f090174 and home at 0x7f090180.
     */
    public static final int gridView;
    public static final int home = 0x7f090180; // @id/home
    public static final int icon = 0x7f09018a; // @id/icon
    public static final int icon_group = 0x7f09018b; // @id/icon_group
    public static final int image = 0x7f090191; // @id/image
    public static final int info = 0x7f090195; // @id/info
    public static final int italic = 0x7f090199; // @id/italic
    public static final int large = 0x7f0901c3; // @id/large
    /**
     * line1 and line3 have adjacent values, 0x7f0901ca and 0x7f0901cb, with no line2 between them,
     * so the digits in a name say nothing about its value.
     */
    public static final int line1 = 0x7f0901ca; // @id/line1
    public static final int line3 = 0x7f0901cb; // @id/line3
    /**
     * Character-code order puts listMode before list_item because uppercase M sorts below the
     * underscore, and the values follow: 0x7f0901d0, then 0x7f0901d4.
     */
    public static final int listMode = 0x7f0901d0; // @id/listMode
    public static final int list_item = 0x7f0901d4; // @id/list_item
    public static final int media_actions = 0x7f090213; // @id/media_actions
    public static final int message = 0x7f09021b; // @id/message
    public static final int multiply = 0x7f09022f; // @id/multiply
    public static final int none = 0x7f090233; // @id/none
    public static final int normal = 0x7f090234; // @id/normal
    public static final int notification_background = 0x7f090235; // @id/notification_background
    public static final int notification_main_column = 0x7f090236; // @id/notification_main_column
    public static final int notification_main_column_container = 0x7f090237; // @id/notification_main_column_container
    public static final int parentPanel = 0x7f090242; // @id/parentPanel
    public static final int preset = 0x7f09024c; // @id/preset
    public static final int progress_circular = 0x7f09024f; // @id/progress_circular
    public static final int progress_horizontal = 0x7f090250; // @id/progress_horizontal
    public static final int radio = 0x7f090251; // @id/radio
    public static final int regular = 0x7f09027e; // @id/regular
    public static final int right_icon = 0x7f090295; // @id/right_icon
    public static final int right_side = 0x7f090296; // @id/right_side
    public static final int screen = 0x7f0902ba; // @id/screen
    /**
     * The same rule puts scrollIndicatorDown and scrollIndicatorUp, at 0x7f0902c3 and 0x7f0902c4,
     * ahead of scrollView at 0x7f0902c5.
     */
    public static final int scrollIndicatorDown = 0x7f0902c3; // @id/scrollIndicatorDown
    public static final int scrollIndicatorUp = 0x7f0902c4; // @id/scrollIndicatorUp
    public static final int scrollView = 0x7f0902c5; // @id/scrollView
    /**
     * The ten search_ fields, from search_badge to search_voice_btn, hold the consecutive values
     * 0x7f0902c7 through 0x7f0902d0.
     */
    public static final int search_badge = 0x7f0902c7; // @id/search_badge
    public static final int search_bar = 0x7f0902c8; // @id/search_bar
    public static final int search_button = 0x7f0902c9; // @id/search_button
    public static final int search_close_btn = 0x7f0902ca; // @id/search_close_btn
    public static final int search_edit_frame = 0x7f0902cb; // @id/search_edit_frame
    public static final int search_go_btn = 0x7f0902cc; // @id/search_go_btn
    public static final int search_mag_icon = 0x7f0902cd; // @id/search_mag_icon
    public static final int search_plate = 0x7f0902ce; // @id/search_plate
    public static final int search_src_text = 0x7f0902cf; // @id/search_src_text
    public static final int search_voice_btn = 0x7f0902d0; // @id/search_voice_btn
    public static final int select_dialog_listview = 0x7f0902d6; // @id/select_dialog_listview
    /**
     * Blank finals set to 0x7f0902da and 0x7f0902db in the static block; shortcut, declared inline
     * right after them, continues at 0x7f0902dc.
     */
    public static final int shades_divider;
    public static final int shades_layout;
    public static final int shortcut = 0x7f0902dc; // @id/shortcut
    public static final int spacer = 0x7f0902ed; // @id/spacer
    public static final int split_action_bar = 0x7f0902f7; // @id/split_action_bar
    public static final int square = 0x7f0902fa; // @id/square
    public static final int src_atop = 0x7f0902fb; // @id/src_atop
    public static final int src_in = 0x7f0902fc; // @id/src_in
    public static final int src_over = 0x7f0902fd; // @id/src_over
    public static final int status_bar_latest_event_content = 0x7f090301; // @id/status_bar_latest_event_content
    public static final int submenuarrow = 0x7f090306; // @id/submenuarrow
    public static final int submit_area = 0x7f090307; // @id/submit_area
    public static final int tabMode = 0x7f09031d; // @id/tabMode
    public static final int text = 0x7f09032f; // @id/text
    /**
     * Digits sort below uppercase letters, so text2 at 0x7f090330 comes before textSpacerNoButtons
     * at 0x7f09033b.
     */
    public static final int text2 = 0x7f090330; // @id/text2
    public static final int textSpacerNoButtons = 0x7f09033b; // @id/textSpacerNoButtons
    public static final int textSpacerNoTitle = 0x7f09033c; // @id/textSpacerNoTitle
    public static final int time = 0x7f090351; // @id/time
    public static final int title = 0x7f090355; // @id/title
    /**
     * Uppercase D sorts below the underscore, so titleDividerNoCustom at 0x7f090356 comes before
     * title_template at 0x7f090357.
     */
    public static final int titleDividerNoCustom = 0x7f090356; // @id/titleDividerNoCustom
    public static final int title_template = 0x7f090357; // @id/title_template
    public static final int topPanel = 0x7f09035d; // @id/topPanel
    /**
     * Four blank finals assigned 0x7f090364 to 0x7f090367 in the static block; uniform, the next
     * inline field, jumps to 0x7f0903e8.
     */
    public static final int transparency_layout;
    public static final int transparency_seekbar;
    public static final int transparency_text;
    public static final int transparency_title;
    public static final int uniform = 0x7f0903e8; // @id/uniform
    public static final int up = 0x7f0903ea; // @id/up
    public static final int wrap_content = 0x7f090415; // @id/wrap_content
    static {
        // Runs once when ViewIds initializes and is the only place its fourteen blank finals get
        // values, listed in the same order as their declarations above.
        cpv_arrow_right = 0x7f0900ed; // @id/cpv_arrow_right
        cpv_color_image_view = 0x7f0900ee; // @id/cpv_color_image_view
        cpv_color_panel_new = 0x7f0900ef; // @id/cpv_color_panel_new
        cpv_color_panel_old = 0x7f0900f0; // @id/cpv_color_panel_old
        cpv_color_panel_view = 0x7f0900f1; // @id/cpv_color_panel_view
        cpv_color_picker_view = 0x7f0900f2; // @id/cpv_color_picker_view
        cpv_hex = 0x7f0900f3; // @id/cpv_hex
        gridView = 0x7f09017a; // @id/gridView
        shades_divider = 0x7f0902da; // @id/shades_divider
        shades_layout = 0x7f0902db; // @id/shades_layout
        transparency_layout = 0x7f090364; // @id/transparency_layout
        transparency_seekbar = 0x7f090365; // @id/transparency_seekbar
        transparency_text = 0x7f090366; // @id/transparency_text
        transparency_title = 0x7f090367; // @id/transparency_title
    }
}

/*
 * Holds a flat table of int identifiers as public static final fields of one abstract class, so
 * other code reads them by name as id.fieldName and never needs an instance. The values form one
 * unbroken run of consecutive integers from 2131296256 to 2131296594, one value per field, with no
 * value used twice. Most fields are compile-time constants given their value where they are
 * declared. The rest are blank finals that only receive their values in the static initializer at
 * the end, and those values fill the gaps left in the run. No method reads or changes any field,
 * so the only state is this fixed set of numbers.
 */
package com.obnorio.birthdaywishesintamil;

/**
 * Declared abstract and holding nothing but static fields, so it cannot be created with new; every
 * field is reached through the class name, and no instance state exists.
 */
public abstract class id {
    /**
     * Starts the run at 2131296256. Fields are declared in ascending value order, and with the
     * blank finals counted in, each value is exactly one above the field declared before it, apart
     * from one swapped pair further down.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    /**
     * CW270 sorts before CW90 because names are ordered character by character, and '2' comes
     * before '9'. Likewise CW sorts before Crop because an uppercase 'W' comes before a lowercase
     * 'r'.
     */
    public static final int CW270 = 2131296258;
    public static final int CW90 = 2131296259;
    public static final int CropOverlayView = 2131296260;
    public static final int CropProgressBar = 2131296261;
    public static final int FUNCTION = 2131296262;
    public static final int ImageView_image = 2131296263;
    public static final int META = 2131296264;
    public static final int SHIFT = 2131296265;
    public static final int SYM = 2131296266;
    /**
     * action0 gets 2131296267, one above SYM at 2131296266. Uppercase letters sort before
     * lowercase ones, so the eleven names starting with a capital take the first eleven values,
     * 2131296256 through 2131296266.
     */
    public static final int action0 = 2131296267;
    public static final int action_attribution = 2131296268;
    public static final int action_bar = 2131296269;
    public static final int action_bar_activity_content = 2131296270;
    public static final int action_bar_container = 2131296271;
    public static final int action_bar_root = 2131296272;
    public static final int action_bar_spinner = 2131296273;
    public static final int action_bar_subtitle = 2131296274;
    public static final int action_bar_title = 2131296275;
    public static final int action_container = 2131296276;
    public static final int action_context_bar = 2131296277;
    public static final int action_divider = 2131296278;
    public static final int action_framesFragment_to_appStoreFragment = 2131296279;
    public static final int action_image = 2131296280;
    public static final int action_mainFragment_to_appStoreFragment = 2131296281;
    public static final int action_mainFragment_to_framesFragment = 2131296282;
    public static final int action_menu_divider = 2131296283;
    public static final int action_menu_presenter = 2131296284;
    public static final int action_mode_bar = 2131296285;
    public static final int action_mode_bar_stub = 2131296286;
    public static final int action_mode_close_button = 2131296287;
    public static final int action_privacy = 2131296288;
    public static final int action_share = 2131296289;
    public static final int action_terms = 2131296290;
    public static final int action_text = 2131296291;
    public static final int actions = 2131296292;
    /**
     * Declared blank. Its value, 2131296293, is the gap between actions (2131296292) and
     * activity_chooser_view_content (2131296294), and it is supplied in the static block below.
     */
    public static final int activityEditor;
    public static final int activity_chooser_view_content = 2131296294;
    /**
     * Both kinds of field sit side by side in this run. adBottom (2131296295) and adLayout,
     * adNative and adTop (2131296297 to 2131296299) are blank, while adChoice between them is a
     * constant at 2131296296. Which form a field takes does not depend on its position.
     */
    public static final int adBottom;
    public static final int adChoice = 2131296296;
    public static final int adLayout;
    public static final int adNative;
    public static final int adTop;
    public static final int add = 2131296300;
    public static final int adjust_height = 2131296301;
    public static final int adjust_width = 2131296302;
    public static final int alertTitle = 2131296303;
    public static final int all = 2131296304;
    public static final int always = 2131296305;
    public static final int appStoreFragment = 2131296306;
    /**
     * Blank, taking 2131296307 later. It sits between async (2131296308) and always (2131296305)
     * plus appStoreFragment (2131296306) in value order, just as it does in name order.
     */
    public static final int appsTitle;
    public static final int async = 2131296308;
    public static final int auto = 2131296309;
    public static final int barrier = 2131296310;
    public static final int beginning = 2131296311;
    public static final int blocking = 2131296312;
    public static final int bottom = 2131296313;
    public static final int browser_actions_header_text = 2131296314;
    public static final int browser_actions_menu_item_icon = 2131296315;
    public static final int browser_actions_menu_item_text = 2131296316;
    public static final int browser_actions_menu_items = 2131296317;
    public static final int browser_actions_menu_view = 2131296318;
    public static final int buttonAction = 2131296319;
    public static final int buttonBack = 2131296320;
    public static final int buttonDownload;
    public static final int buttonExit = 2131296322;
    public static final int buttonLater = 2131296323;
    public static final int buttonPanel = 2131296324;
    public static final int buttonRate = 2131296325;
    public static final int buttonRetry = 2131296326;
    public static final int cancel_action = 2131296327;
    public static final int center = 2131296328;
    public static final int centerCrop = 2131296329;
    public static final int centerInside = 2131296330;
    public static final int center_horizontal = 2131296331;
    public static final int center_vertical = 2131296332;
    public static final int chains = 2131296333;
    public static final int checkbox = 2131296334;
    public static final int chronometer = 2131296335;
    public static final int clip_horizontal = 2131296336;
    public static final int clip_vertical = 2131296337;
    public static final int collapseActionView = 2131296338;
    public static final int colorSlider;
    public static final int container = 2131296340;
    public static final int containerOption = 2131296341;
    public static final int contentPanel = 2131296342;
    public static final int coordinator = 2131296343;
    /**
     * Blank at 2131296344. It falls between containerOption-side constants and the
     * crop_image_menu_crop constant at 2131296345, so it fills the single gap left after
     * coordinator (2131296343).
     */
    public static final int cropImageView;
    public static final int crop_image_menu_crop = 2131296345;
    public static final int crop_image_menu_flip = 2131296346;
    public static final int crop_image_menu_flip_horizontally = 2131296347;
    public static final int crop_image_menu_flip_vertically = 2131296348;
    public static final int crop_image_menu_rotate_left = 2131296349;
    public static final int crop_image_menu_rotate_right = 2131296350;
    public static final int custom = 2131296351;
    public static final int customPanel = 2131296352;
    public static final int dark = 2131296353;
    public static final int decor_content_parent = 2131296354;
    public static final int default_activity_button = 2131296355;
    public static final int design_bottom_sheet = 2131296356;
    public static final int design_menu_item_action_area = 2131296357;
    public static final int design_menu_item_action_area_stub = 2131296358;
    public static final int design_menu_item_text = 2131296359;
    public static final int design_navigation_view = 2131296360;
    public static final int dimensions = 2131296361;
    public static final int direct = 2131296362;
    public static final int disableHome = 2131296363;
    public static final int drawerLayout;
    public static final int editText;
    public static final int edit_query = 2131296366;
    public static final int editorAssetContainer = 2131296367;
    public static final int editorAssetLayout = 2131296368;
    public static final int end = 2131296369;
    public static final int end_padder = 2131296370;
    public static final int enterAlways = 2131296371;
    public static final int enterAlwaysCollapsed = 2131296372;
    public static final int exitOption;
    public static final int exitUntilCollapsed = 2131296374;
    public static final int expand_activities_button = 2131296375;
    public static final int expanded_menu = 2131296376;
    public static final int facebook = 2131296377;
    public static final int feedback = 2131296378;
    public static final int fill = 2131296379;
    public static final int fill_horizontal = 2131296380;
    public static final int fill_vertical = 2131296381;
    public static final int fitCenter = 2131296382;
    public static final int fixed = 2131296383;
    public static final int forever = 2131296384;
    public static final int framesFragment = 2131296385;
    public static final int galleryItemImage = 2131296386;
    public static final int ghost_view = 2131296387;
    public static final int gone = 2131296388;
    public static final int home = 2131296389;
    public static final int homeAsUp = 2131296390;
    public static final int icon = 2131296391;
    public static final int icon_group = 2131296392;
    public static final int icon_only = 2131296393;
    public static final int ifRoom = 2131296394;
    public static final int image = 2131296395;
    public static final int imageAsset;
    /**
     * imageBackground is declared before imageBack, yet the static block gives it 2131296398, one
     * above imageBack's 2131296397. Value order follows name order, where the shorter prefix
     * imageBack sorts first. This pair is the only place where declaration order and value order
     * disagree.
     */
    public static final int imageBackground;
    public static final int imageBack = 2131296397;
    public static final int imageClose = 2131296399;
    public static final int imageCover = 2131296400;
    public static final int imageIcon;
    public static final int imageIconAd = 2131296402;
    public static final int imageItem = 2131296403;
    /**
     * imageOption, imageOverlay and imageSave are three blank finals in a row. They receive
     * 2131296404 to 2131296406 later, bridging imageItem (2131296403) and imageTutorial
     * (2131296407).
     */
    public static final int imageOption;
    public static final int imageOverlay;
    public static final int imageSave;
    public static final int imageTutorial = 2131296407;
    public static final int imageUser;
    public static final int imageView = 2131296409;
    public static final int info = 2131296410;
    public static final int invisible = 2131296411;
    public static final int italic = 2131296412;
    public static final int itemCard;
    public static final int itemGalleryAlbum = 2131296414;
    public static final int itemImage = 2131296415;
    public static final int itemOption;
    public static final int itemOptionAd = 2131296417;
    public static final int itemSticker = 2131296418;
    public static final int itemStore = 2131296419;
    public static final int itemStoreGradient;
    public static final int item_touch_helper_previous_elevation = 2131296421;
    public static final int largeLabel = 2131296422;
    public static final int layoutAction;
    public static final int layoutAd = 2131296424;
    public static final int layoutBottom;
    public static final int layoutDownload = 2131296426;
    public static final int layoutEditText = 2131296427;
    public static final int layoutInter = 2131296428;
    public static final int layoutOption;
    public static final int layoutStatus = 2131296430;
    public static final int left = 2131296431;
    public static final int light = 2131296432;
    public static final int line1 = 2131296433;
    public static final int line3 = 2131296434;
    public static final int listApps;
    public static final int listAsset;
    public static final int listBucket;
    public static final int listFrames;
    public static final int listImage;
    /**
     * listMode is a constant at 2131296440 inside a blank stretch. The blanks are listApps through
     * listImage (2131296435 to 2131296439) before it and listOption and listOptions (2131296441,
     * 2131296442) after it, so the static block assigns those seven and skips 2131296440.
     */
    public static final int listMode = 2131296440;
    public static final int listOption;
    public static final int listOptions;
    public static final int list_item = 2131296443;
    /**
     * Blank at 2131296444. It sits between the constants list_item (2131296443) and mainFragment
     * (2131296445).
     */
    public static final int loading;
    public static final int mainFragment = 2131296445;
    public static final int main_content = 2131296446;
    public static final int masked = 2131296447;
    public static final int media_actions = 2131296448;
    public static final int message = 2131296449;
    public static final int middle = 2131296450;
    public static final int mini = 2131296451;
    public static final int more = 2131296452;
    public static final int multiply = 2131296453;
    public static final int navHeaderLayout = 2131296454;
    public static final int navView;
    public static final int nav_apps = 2131296456;
    public static final int nav_attribution = 2131296457;
    public static final int nav_controller_view_tag = 2131296458;
    public static final int nav_host_fragment = 2131296459;
    public static final int nav_privacy = 2131296460;
    public static final int nav_share = 2131296461;
    public static final int nav_terms = 2131296462;
    public static final int navigation_header_container = 2131296463;
    public static final int never = 2131296464;
    public static final int none = 2131296465;
    public static final int normal = 2131296466;
    public static final int notification_background = 2131296467;
    public static final int notification_main_column = 2131296468;
    public static final int notification_main_column_container = 2131296469;
    public static final int off = 2131296470;
    public static final int on = 2131296471;
    public static final int onTouch = 2131296472;
    public static final int oval = 2131296473;
    public static final int packed = 2131296474;
    public static final int parallax = 2131296475;
    public static final int parent = 2131296476;
    public static final int parentPanel = 2131296477;
    public static final int parent_matrix = 2131296478;
    public static final int percent = 2131296479;
    public static final int pin = 2131296480;
    public static final int progressBar;
    public static final int progress_circular = 2131296482;
    public static final int progress_horizontal = 2131296483;
    public static final int radio = 2131296484;
    public static final int ratingBar = 2131296485;
    public static final int rectangle = 2131296486;
    public static final int right = 2131296487;
    public static final int right_icon = 2131296488;
    public static final int right_side = 2131296489;
    public static final int rootLayout;
    public static final int save_image_matrix = 2131296491;
    public static final int save_non_transition_alpha = 2131296492;
    public static final int save_scale_type = 2131296493;
    public static final int screen = 2131296494;
    public static final int scroll = 2131296495;
    public static final int scrollIndicatorDown = 2131296496;
    public static final int scrollIndicatorUp = 2131296497;
    public static final int scrollView = 2131296498;
    public static final int scrollable = 2131296499;
    public static final int search_badge = 2131296500;
    public static final int search_bar = 2131296501;
    public static final int search_button = 2131296502;
    public static final int search_close_btn = 2131296503;
    public static final int search_edit_frame = 2131296504;
    public static final int search_go_btn = 2131296505;
    public static final int search_mag_icon = 2131296506;
    public static final int search_plate = 2131296507;
    public static final int search_src_text = 2131296508;
    public static final int search_voice_btn = 2131296509;
    /**
     * The seven seekBar fields are all blank and take the consecutive values 2131296510 to
     * 2131296516. They bridge search_voice_btn (2131296509) and select_dialog_listview
     * (2131296517).
     */
    public static final int seekBarAlpha;
    public static final int seekBarAlphaWrapper;
    public static final int seekBarContainer;
    public static final int seekBarHeight;
    public static final int seekBarHeightWrapper;
    public static final int seekBarRadius;
    public static final int seekBarRadiusWrapper;
    public static final int select_dialog_listview = 2131296517;
    public static final int shortcut = 2131296518;
    public static final int showCustom = 2131296519;
    public static final int showHome = 2131296520;
    public static final int showTitle = 2131296521;
    public static final int smallLabel = 2131296522;
    public static final int snackbar_action = 2131296523;
    public static final int snackbar_text = 2131296524;
    public static final int snap = 2131296525;
    public static final int spacer = 2131296526;
    public static final int split_action_bar = 2131296527;
    public static final int spread = 2131296528;
    public static final int spread_inside = 2131296529;
    public static final int src_atop = 2131296530;
    public static final int src_in = 2131296531;
    public static final int src_over = 2131296532;
    public static final int standard = 2131296533;
    public static final int start = 2131296534;
    public static final int status_bar_latest_event_content = 2131296535;
    /**
     * Blank at 2131296536. It fills the one gap between status_bar_latest_event_content
     * (2131296535) and submenuarrow (2131296537).
     */
    public static final int stickerView;
    public static final int submenuarrow = 2131296537;
    public static final int submit_area = 2131296538;
    public static final int tabLayout = 2131296539;
    public static final int tabMode = 2131296540;
    public static final int tag_transition_group = 2131296541;
    public static final int tapadSmall = 2131296542;
    public static final int tapadsGrid = 2131296543;
    public static final int text = 2131296544;
    public static final int text2 = 2131296545;
    public static final int textAction = 2131296546;
    public static final int textAd = 2131296547;
    /**
     * textAgree and textCancel are blank and take 2131296548 and 2131296549. They come between
     * textAd (2131296547) and textContent (2131296550).
     */
    public static final int textAgree;
    public static final int textCancel;
    public static final int textContent = 2131296550;
    public static final int textDesc = 2131296551;
    public static final int textDev = 2131296552;
    public static final int textDownload = 2131296553;
    public static final int textEditorItem = 2131296554;
    /**
     * textEditorItemImage and textEditorItemText are blank at 2131296555 and 2131296556. They
     * follow the constant textEditorItem at 2131296554, because a name that is a prefix of another
     * sorts first.
     */
    public static final int textEditorItemImage;
    public static final int textEditorItemText;
    public static final int textLoading = 2131296557;
    public static final int textName;
    public static final int textNameAd = 2131296559;
    public static final int textOption;
    public static final int textRateDesc = 2131296561;
    public static final int textSpacerNoButtons = 2131296562;
    public static final int textSpacerNoTitle = 2131296563;
    public static final int textTitle;
    public static final int textTutorial = 2131296565;
    public static final int text_input_password_toggle = 2131296566;
    public static final int textinput_counter = 2131296567;
    public static final int textinput_error = 2131296568;
    public static final int time = 2131296569;
    public static final int title = 2131296570;
    public static final int titleDividerNoCustom = 2131296571;
    public static final int title_template = 2131296572;
    public static final int toolbar;
    public static final int top = 2131296574;
    public static final int topPanel = 2131296575;
    public static final int touch_outside = 2131296576;
    public static final int transition_current_scene = 2131296577;
    public static final int transition_layout_save = 2131296578;
    public static final int transition_position = 2131296579;
    public static final int transition_scene_layoutid_cache = 2131296580;
    public static final int transition_transform = 2131296581;
    /**
     * The last blank in the declarations. It takes 2131296582, between transition_transform
     * (2131296581) and uniform (2131296583).
     */
    public static final int tutorialHorizontalOption;
    public static final int uniform = 2131296583;
    public static final int up = 2131296584;
    public static final int useLogo = 2131296585;
    public static final int viewPager = 2131296586;
    public static final int view_offset_helper = 2131296587;
    public static final int visible = 2131296588;
    public static final int wallpaper = 2131296589;
    public static final int whatsapp = 2131296590;
    public static final int wide = 2131296591;
    public static final int withText = 2131296592;
    public static final int wrap = 2131296593;
    /**
     * Ends the run at 2131296594, which is 338 above the start. This matches the 339 fields
     * declared, so no value is skipped and none repeats.
     */
    public static final int wrap_content = 2131296594;

    // Assigned at class initialization so these ids are not compile-time constants.
    static {
        // Each blank final above must be definitely assigned exactly once in this block. Removing
        // a line here, or assigning a field a second time, stops the class from compiling.
        activityEditor = 2131296293;
        // Because these fields are set at run time, another class that reads one of them triggers
        // initialization of id and gets the value then. A constant field, by contrast, is copied
        // into the reading class when that class is compiled, so a changed constant only reaches
        // code that is recompiled.
        adBottom = 2131296295;
        // Fields assigned here are not constant expressions, so unlike the constants declared
        // above, they cannot appear as case labels in a switch statement. Comparisons against them
        // must use ordinary equality tests.
        adLayout = 2131296297;
        adNative = 2131296298;
        adTop = 2131296299;
        appsTitle = 2131296307;
        buttonDownload = 2131296321;
        colorSlider = 2131296339;
        // Assignments follow the same ascending order as the declarations. Keeping that order
        // makes it easy to check that each value lands in its own gap of the run.
        cropImageView = 2131296344;
        drawerLayout = 2131296364;
        editText = 2131296365;
        exitOption = 2131296373;
        imageAsset = 2131296396;
        imageBackground = 2131296398;
        imageIcon = 2131296401;
        imageOption = 2131296404;
        imageOverlay = 2131296405;
        imageSave = 2131296406;
        imageUser = 2131296408;
        itemCard = 2131296413;
        itemOption = 2131296416;
        itemStoreGradient = 2131296420;
        layoutAction = 2131296423;
        layoutBottom = 2131296425;
        layoutOption = 2131296429;
        // listApps through listImage take five consecutive values, 2131296435 to 2131296439. The
        // next assignment jumps to 2131296441 because listMode already holds 2131296440 as a
        // constant.
        listApps = 2131296435;
        listAsset = 2131296436;
        listBucket = 2131296437;
        listFrames = 2131296438;
        listImage = 2131296439;
        listOption = 2131296441;
        listOptions = 2131296442;
        loading = 2131296444;
        // navView takes 2131296455, the gap between navHeaderLayout (2131296454) and nav_apps
        // (2131296456).
        navView = 2131296455;
        progressBar = 2131296481;
        rootLayout = 2131296490;
        // These seven assignments cover the whole seekBar block, 2131296510 to 2131296516, with no
        // constant interleaved.
        seekBarAlpha = 2131296510;
        seekBarAlphaWrapper = 2131296511;
        seekBarContainer = 2131296512;
        seekBarHeight = 2131296513;
        seekBarHeightWrapper = 2131296514;
        seekBarRadius = 2131296515;
        seekBarRadiusWrapper = 2131296516;
        stickerView = 2131296536;
        textAgree = 2131296548;
        textCancel = 2131296549;
        // These two values sit directly after the constant textEditorItem (2131296554), and
        // textLoading follows them at 2131296557.
        textEditorItemImage = 2131296555;
        textEditorItemText = 2131296556;
        textName = 2131296558;
        textOption = 2131296560;
        textTitle = 2131296564;
        // toolbar takes 2131296573, the gap between title_template (2131296572) and top
        // (2131296574).
        toolbar = 2131296573;
        // The final assignment. After it, every one of the 53 blank fields holds a distinct value
        // and the run from 2131296256 to 2131296594 is complete.
        tutorialHorizontalOption = 2131296582;
    }
}

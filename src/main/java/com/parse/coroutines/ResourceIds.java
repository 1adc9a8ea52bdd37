package com.parse.coroutines;

/**
 * Android resource ids.
 */
@SuppressWarnings("unused")
public final class ResourceIds {

    /**
     * Holds constants only; the private constructor keeps the class from being instantiated.
     */
    private ResourceIds() {}

    /**
     * Nested class names follow the Android resource type names, so a lookup reads like an R-class
     * reference. Every value must equal the id in the packaged resource table, or a lookup
     * resolves to another resource or none.
     */
    public static final class attr {

        /**
         * This id is also element 3 of styleable.ColorStateListItem, so changing it means changing
         * that array too.
         */
        public static final int alpha = 2130968628;

        public static final int font = 2130969112;

        /**
         * The fontProvider ids below appear in the same ascending order in styleable.FontFamily.
         * The one exception is 2130969116 at index 2, which has no field in this class.
         */
        public static final int fontProviderAuthority = 2130969114;

        public static final int fontProviderCerts = 2130969115;

        public static final int fontProviderFetchStrategy = 2130969117;

        public static final int fontProviderFetchTimeout = 2130969118;

        public static final int fontProviderPackage = 2130969119;

        public static final int fontProviderQuery = 2130969120;

        public static final int fontProviderSystemFontFamily = 2130969121;

        public static final int fontStyle = 2130969122;

        public static final int fontVariationSettings = 2130969123;

        public static final int fontWeight = 2130969124;

        /**
         * This is the app attribute; the framework lStar is a separate id at ColorStateListItem
         * index 2.
         */
        public static final int lStar = 2130969236;

        public static final int nestedScrollViewStyle = 2130969598;

        /**
         * queryPatterns and shortcutMatchRequired are the two entries of styleable.Capability, at
         * indices 0 and 1.
         */
        public static final int queryPatterns = 2130969674;

        public static final int shortcutMatchRequired = 2130969727;

        /**
         * This is the last element of styleable.FontFamilyFont, index 9.
         */
        public static final int ttcIndex = 2130970001;

        private attr() {}
    }

    public static final class color {

        public static final int androidx_core_ripple_material_light = 2131099675;

        public static final int androidx_core_secondary_text_default_material_light = 2131099676;

        public static final int notification_action_color_filter = 2131100517;

        public static final int notification_icon_bg_color = 2131100518;

        private color() {}
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165282;

        public static final int compat_button_inset_vertical_material = 2131165283;

        public static final int compat_button_padding_horizontal_material = 2131165284;

        public static final int compat_button_padding_vertical_material = 2131165285;

        public static final int compat_control_corner_material = 2131165286;

        public static final int compat_notification_large_icon_max_height = 2131165287;

        public static final int compat_notification_large_icon_max_width = 2131165288;

        public static final int notification_action_icon_size = 2131165994;

        public static final int notification_action_text_size = 2131165995;

        public static final int notification_big_circle_margin = 2131165996;

        public static final int notification_content_margin_start = 2131165997;

        public static final int notification_large_icon_height = 2131165998;

        public static final int notification_large_icon_width = 2131165999;

        public static final int notification_main_column_padding_top = 2131166000;

        public static final int notification_media_narrow_margin = 2131166001;

        public static final int notification_right_icon_size = 2131166002;

        public static final int notification_right_side_padding_top = 2131166003;

        public static final int notification_small_icon_background_padding = 2131166004;

        public static final int notification_small_icon_size_as_large = 2131166005;

        public static final int notification_subtext_size = 2131166006;

        public static final int notification_top_pad = 2131166007;

        public static final int notification_top_pad_large_text = 2131166008;

        private dimen() {}
    }

    public static final class drawable {

        public static final int notification_action_background = 2131231092;

        public static final int notification_bg = 2131231093;

        public static final int notification_bg_low = 2131231094;

        public static final int notification_bg_low_normal = 2131231095;

        public static final int notification_bg_low_pressed = 2131231096;

        public static final int notification_bg_normal = 2131231097;

        public static final int notification_bg_normal_pressed = 2131231098;

        public static final int notification_icon_background = 2131231099;

        public static final int notification_template_icon_bg = 2131231101;

        public static final int notification_template_icon_low_bg = 2131231102;

        public static final int notification_tile_bg = 2131231103;

        public static final int notify_panel_notification_icon_bg = 2131231104;

        private drawable() {}
    }

    /**
     * Ids follow the string order of the names, so custom_action_10 to _19 sit between _1 and _2.
     * For example, _2 is 2131296285, which is 12 above _0 rather than 2. Never derive one id from
     * another by arithmetic, because the ranges also have gaps.
     */
    public static final class id {

        public static final int accessibility_action_clickable_span = 2131296272;

        public static final int accessibility_custom_action_0 = 2131296273;

        public static final int accessibility_custom_action_1 = 2131296274;

        public static final int accessibility_custom_action_10 = 2131296275;

        public static final int accessibility_custom_action_11 = 2131296276;

        public static final int accessibility_custom_action_12 = 2131296277;

        public static final int accessibility_custom_action_13 = 2131296278;

        public static final int accessibility_custom_action_14 = 2131296279;

        public static final int accessibility_custom_action_15 = 2131296280;

        public static final int accessibility_custom_action_16 = 2131296281;

        public static final int accessibility_custom_action_17 = 2131296282;

        public static final int accessibility_custom_action_18 = 2131296283;

        public static final int accessibility_custom_action_19 = 2131296284;

        public static final int accessibility_custom_action_2 = 2131296285;

        public static final int accessibility_custom_action_20 = 2131296286;

        public static final int accessibility_custom_action_21 = 2131296287;

        public static final int accessibility_custom_action_22 = 2131296288;

        public static final int accessibility_custom_action_23 = 2131296289;

        public static final int accessibility_custom_action_24 = 2131296290;

        public static final int accessibility_custom_action_25 = 2131296291;

        public static final int accessibility_custom_action_26 = 2131296292;

        public static final int accessibility_custom_action_27 = 2131296293;

        public static final int accessibility_custom_action_28 = 2131296294;

        public static final int accessibility_custom_action_29 = 2131296295;

        public static final int accessibility_custom_action_3 = 2131296296;

        public static final int accessibility_custom_action_30 = 2131296297;

        public static final int accessibility_custom_action_31 = 2131296298;

        public static final int accessibility_custom_action_4 = 2131296299;

        public static final int accessibility_custom_action_5 = 2131296300;

        public static final int accessibility_custom_action_6 = 2131296301;

        public static final int accessibility_custom_action_7 = 2131296302;

        public static final int accessibility_custom_action_8 = 2131296303;

        public static final int accessibility_custom_action_9 = 2131296304;

        public static final int action_container = 2131296315;

        public static final int action_divider = 2131296320;

        public static final int action_image = 2131296321;

        public static final int action_text = 2131296332;

        public static final int actions = 2131296333;

        public static final int async = 2131296362;

        public static final int blocking = 2131296376;

        public static final int chronometer = 2131296439;

        public static final int dialog_button = 2131296484;

        public static final int forever = 2131296554;

        public static final int icon = 2131296584;

        public static final int icon_group = 2131296586;

        public static final int info = 2131296596;

        public static final int italic = 2131296602;

        public static final int line1 = 2131296617;

        public static final int line3 = 2131296618;

        public static final int normal = 2131296721;

        public static final int notification_background = 2131296723;

        public static final int notification_main_column = 2131296724;

        public static final int notification_main_column_container = 2131296725;

        public static final int right_icon = 2131296807;

        public static final int right_side = 2131296808;

        public static final int tag_accessibility_actions = 2131296906;

        public static final int tag_accessibility_clickable_spans = 2131296907;

        public static final int tag_accessibility_heading = 2131296908;

        public static final int tag_accessibility_pane_title = 2131296909;

        public static final int tag_on_apply_window_listener = 2131296911;

        public static final int tag_on_receive_content_listener = 2131296912;

        public static final int tag_on_receive_content_mime_types = 2131296913;

        public static final int tag_screen_reader_focusable = 2131296914;

        public static final int tag_state_description = 2131296915;

        public static final int tag_transition_group = 2131296917;

        public static final int tag_unhandled_key_event_manager = 2131296918;

        public static final int tag_unhandled_key_listeners = 2131296919;

        public static final int tag_window_insets_animation_callback = 2131296920;

        public static final int text = 2131296922;

        public static final int text2 = 2131296923;

        public static final int time = 2131296941;

        public static final int title = 2131296942;

        public static final int view_tree_lifecycle_owner = 2131296978;

        private id() {}
    }

    public static final class integer {

        public static final int status_bar_notification_info_maxnum = 2131361862;

        private integer() {}
    }

    public static final class layout {

        public static final int custom_dialog = 2131492904;

        public static final int notification_action = 2131492990;

        public static final int notification_action_tombstone = 2131492991;

        public static final int notification_template_custom_big = 2131492992;

        public static final int notification_template_icon_group = 2131492993;

        public static final int notification_template_part_chronometer = 2131492994;

        public static final int notification_template_part_time = 2131492995;

        private layout() {}
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 2131903309;

        private string() {}
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131952108;

        public static final int TextAppearance_Compat_Notification_Info = 2131952109;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131952110;

        public static final int TextAppearance_Compat_Notification_Time = 2131952111;

        public static final int TextAppearance_Compat_Notification_Title = 2131952112;

        public static final int Widget_Compat_NotificationActionContainer = 2131952472;

        public static final int Widget_Compat_NotificationActionText = 2131952473;

        private style() {}
    }

    /**
     * Each int[] lists attribute ids in ascending numeric order. Framework attributes, prefixed
     * android_, have the smaller ids and come first. Each Name_attr constant is an index into its
     * array, not an id. Inserting or reordering an element shifts every later index.
     */
    @SuppressWarnings("unused")
    public static final class styleable {

        /**
         * Index 0 equals attr.queryPatterns and index 1 equals attr.shortcutMatchRequired.
         */
        public static final int[] Capability = { 2130969674, 2130969727 };

        public static final int Capability_queryPatterns = 0;

        public static final int Capability_shortcutMatchRequired = 1;

        /**
         * Indices follow array position, not name order: android_color 0, android_alpha 1,
         * android_lStar 2. The app alpha (3) and lStar (4) match attr.alpha and attr.lStar.
         */
        public static final int[] ColorStateListItem = { 16843173, 16843551, 16844359, 2130968628, 2130969236 };

        public static final int ColorStateListItem_alpha = 3;

        public static final int ColorStateListItem_android_alpha = 1;

        public static final int ColorStateListItem_android_color = 0;

        public static final int ColorStateListItem_android_lStar = 2;

        public static final int ColorStateListItem_lStar = 4;

        /**
         * Index 2 holds 2130969116, which only FontFamily_fontProviderFallbackQuery reaches; attr
         * has no field for it. The other seven entries equal the attr fontProvider ids.
         */
        public static final int[] FontFamily = { 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121 };

        /**
         * Framework entries fill 0 to 4 in id order: font, fontWeight, fontStyle, ttcIndex,
         * fontVariationSettings. App entries at 5 to 9 equal attr.font, fontStyle,
         * fontVariationSettings, fontWeight and ttcIndex.
         */
        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969112, 2130969122, 2130969123, 2130969124, 2130970001 };

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int FontFamilyFont_font = 5;

        public static final int FontFamilyFont_fontStyle = 6;

        public static final int FontFamilyFont_fontVariationSettings = 7;

        public static final int FontFamilyFont_fontWeight = 8;

        public static final int FontFamilyFont_ttcIndex = 9;

        /**
         * These are declared after the FontFamilyFont indices, but they index FontFamily, not
         * FontFamilyFont.
         */
        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFallbackQuery = 2;

        public static final int FontFamily_fontProviderFetchStrategy = 3;

        public static final int FontFamily_fontProviderFetchTimeout = 4;

        public static final int FontFamily_fontProviderPackage = 5;

        public static final int FontFamily_fontProviderQuery = 6;

        public static final int FontFamily_fontProviderSystemFontFamily = 7;

        /**
         * Index constants are unrelated to declaration order. For example,
         * GradientColor_android_centerColor = 7 selects 16843275, the eighth element.
         */
        public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

        /**
         * color is at index 0 and offset at index 1, matching the two constants below.
         */
        public static final int[] GradientColorItem = { 16843173, 16844052 };

        public static final int GradientColorItem_android_color = 0;

        public static final int GradientColorItem_android_offset = 1;

        public static final int GradientColor_android_centerColor = 7;

        public static final int GradientColor_android_centerX = 3;

        public static final int GradientColor_android_centerY = 4;

        public static final int GradientColor_android_endColor = 1;

        public static final int GradientColor_android_endX = 10;

        public static final int GradientColor_android_endY = 11;

        public static final int GradientColor_android_gradientRadius = 5;

        public static final int GradientColor_android_startColor = 0;

        public static final int GradientColor_android_startX = 8;

        public static final int GradientColor_android_startY = 9;

        public static final int GradientColor_android_tileMode = 6;

        public static final int GradientColor_android_type = 2;

        /**
         * Holds constants only; never instantiated.
         */
        private styleable() {}
    }
}

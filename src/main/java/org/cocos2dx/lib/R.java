package org.cocos2dx.lib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130903281;
        public static final int fontProviderAuthority = 2130903283;
        public static final int fontProviderCerts = 2130903284;
        public static final int fontProviderFetchStrategy = 2130903285;
        public static final int fontProviderFetchTimeout = 2130903286;
        public static final int fontProviderPackage = 2130903287;
        public static final int fontProviderQuery = 2130903288;
        public static final int fontStyle = 2130903289;
        public static final int fontWeight = 2130903291;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034252;
        public static final int notification_icon_bg_color = 2131034253;
        public static final int notification_material_background_media_default_color = 2131034254;
        public static final int primary_text_default_material_dark = 2131034264;
        public static final int ripple_material_light = 2131034269;
        public static final int secondary_text_default_material_dark = 2131034270;
        public static final int secondary_text_default_material_light = 2131034271;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099747;
        public static final int compat_button_inset_vertical_material = 2131099748;
        public static final int compat_button_padding_horizontal_material = 2131099749;
        public static final int compat_button_padding_vertical_material = 2131099750;
        public static final int compat_control_corner_material = 2131099751;
        public static final int notification_action_icon_size = 2131099862;
        public static final int notification_action_text_size = 2131099863;
        public static final int notification_big_circle_margin = 2131099864;
        public static final int notification_content_margin_start = 2131099865;
        public static final int notification_large_icon_height = 2131099866;
        public static final int notification_large_icon_width = 2131099867;
        public static final int notification_main_column_padding_top = 2131099868;
        public static final int notification_media_narrow_margin = 2131099869;
        public static final int notification_right_icon_size = 2131099870;
        public static final int notification_right_side_padding_top = 2131099871;
        public static final int notification_small_icon_background_padding = 2131099872;
        public static final int notification_small_icon_size_as_large = 2131099873;
        public static final int notification_subtext_size = 2131099874;
        public static final int notification_top_pad = 2131099875;
        public static final int notification_top_pad_large_text = 2131099876;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165366;
        public static final int notification_bg = 2131165367;
        public static final int notification_bg_low = 2131165368;
        public static final int notification_bg_low_normal = 2131165369;
        public static final int notification_bg_low_pressed = 2131165370;
        public static final int notification_bg_normal = 2131165371;
        public static final int notification_bg_normal_pressed = 2131165372;
        public static final int notification_icon_background = 2131165373;
        public static final int notification_template_icon_bg = 2131165374;
        public static final int notification_template_icon_low_bg = 2131165375;
        public static final int notification_tile_bg = 2131165376;
        public static final int notify_panel_notification_icon_bg = 2131165377;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131230759;
        public static final int action_container = 2131230767;
        public static final int action_divider = 2131230769;
        public static final int action_image = 2131230770;
        public static final int action_text = 2131230776;
        public static final int actions = 2131230777;
        public static final int async = 2131230786;
        public static final int blocking = 2131230791;
        public static final int cancel_action = 2131230802;
        public static final int chronometer = 2131230815;
        public static final int end_padder = 2131230860;
        public static final int forever = 2131230872;
        public static final int icon = 2131230882;
        public static final int icon_group = 2131230883;
        public static final int info = 2131230889;
        public static final int italic = 2131230892;
        public static final int line1 = 2131230899;
        public static final int line3 = 2131230900;
        public static final int media_actions = 2131230905;
        public static final int normal = 2131230922;
        public static final int notification_background = 2131230928;
        public static final int notification_main_column = 2131230929;
        public static final int notification_main_column_container = 2131230930;
        public static final int right_icon = 2131230953;
        public static final int right_side = 2131230954;
        public static final int status_bar_latest_event_content = 2131231001;
        public static final int text = 2131231015;
        public static final int text2 = 2131231016;
        public static final int time = 2131231027;
        public static final int title = 2131231028;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296260;
        public static final int status_bar_notification_info_maxnum = 2131296274;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427392;
        public static final int notification_action_tombstone = 2131427393;
        public static final int notification_media_action = 2131427394;
        public static final int notification_media_cancel_action = 2131427395;
        public static final int notification_template_big_media = 2131427396;
        public static final int notification_template_big_media_custom = 2131427397;
        public static final int notification_template_big_media_narrow = 2131427398;
        public static final int notification_template_big_media_narrow_custom = 2131427399;
        public static final int notification_template_custom_big = 2131427400;
        public static final int notification_template_icon_group = 2131427401;
        public static final int notification_template_lines_media = 2131427402;
        public static final int notification_template_media = 2131427403;
        public static final int notification_template_media_custom = 2131427404;
        public static final int notification_template_part_chronometer = 2131427405;
        public static final int notification_template_part_time = 2131427406;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689640;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755308;
        public static final int TextAppearance_Compat_Notification_Info = 2131755309;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755310;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755311;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755312;
        public static final int TextAppearance_Compat_Notification_Media = 2131755313;
        public static final int TextAppearance_Compat_Notification_Time = 2131755314;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755315;
        public static final int TextAppearance_Compat_Notification_Title = 2131755316;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755317;
        public static final int Widget_Compat_NotificationActionContainer = 2131755486;
        public static final int Widget_Compat_NotificationActionText = 2131755487;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903288};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903281, 2130903289, 2130903290, 2130903291, 2130903594};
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
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}

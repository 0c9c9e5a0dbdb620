package com.renvoria.cameralibrary;

public final class R {
    public static final class anim {
        public static final int focusview_show = 2130771987;
        public static final int tempview_show = 2130772021;
    }

    public static final class attr {
        public static final int animat_id = 2130968649;
        public static final int coordinatorLayoutStyle = 2130968750;
        public static final int focus_fail_id = 2130968831;
        public static final int focus_focusing_id = 2130968832;
        public static final int focus_success_id = 2130968833;
        public static final int font = 2130968834;
        public static final int fontProviderAuthority = 2130968836;
        public static final int fontProviderCerts = 2130968837;
        public static final int fontProviderFetchStrategy = 2130968838;
        public static final int fontProviderFetchTimeout = 2130968839;
        public static final int fontProviderPackage = 2130968840;
        public static final int fontProviderQuery = 2130968841;
        public static final int fontStyle = 2130968842;
        public static final int fontWeight = 2130968843;
        public static final int keylines = 2130968908;
        public static final int layout_anchor = 2130968918;
        public static final int layout_anchorGravity = 2130968919;
        public static final int layout_behavior = 2130968920;
        public static final int layout_dodgeInsetEdges = 2130968957;
        public static final int layout_insetEdge = 2130968966;
        public static final int layout_keyline = 2130968967;
        public static final int statusBarBackground = 2130969184;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int album_item_bg = 2131099674;
        public static final int common_text_yellow = 2131099746;
        public static final int common_title_bg = 2131099748;
        public static final int common_title_text = 2131099749;
        public static final int main_menu_bg = 2131099857;
        public static final int notification_action_color_filter = 2131099882;
        public static final int notification_icon_bg_color = 2131099883;
        public static final int notification_material_background_media_default_color = 2131099884;
        public static final int primary_text_default_material_dark = 2131099895;
        public static final int primary_title_text_color = 2131099899;
        public static final int ripple_material_light = 2131099912;
        public static final int secondary_text_default_material_dark = 2131099945;
        public static final int secondary_text_default_material_light = 2131099946;
        public static final int video_playter_bg = 2131099986;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165260;
        public static final int album_header_bar_height = 2131165261;
        public static final int album_header_btn_width = 2131165262;
        public static final int album_rooter_bar_height = 2131165264;
        public static final int album_rooter_bar_text_size = 2131165265;
        public static final int bottom_bar_height = 2131165266;
        public static final int compat_button_inset_horizontal_material = 2131165290;
        public static final int compat_button_inset_vertical_material = 2131165291;
        public static final int compat_button_padding_horizontal_material = 2131165292;
        public static final int compat_button_padding_vertical_material = 2131165293;
        public static final int compat_control_corner_material = 2131165294;
        public static final int notification_action_icon_size = 2131165445;
        public static final int notification_action_text_size = 2131165446;
        public static final int notification_big_circle_margin = 2131165447;
        public static final int notification_content_margin_start = 2131165448;
        public static final int notification_large_icon_height = 2131165449;
        public static final int notification_large_icon_width = 2131165450;
        public static final int notification_main_column_padding_top = 2131165451;
        public static final int notification_media_narrow_margin = 2131165452;
        public static final int notification_right_icon_size = 2131165453;
        public static final int notification_right_side_padding_top = 2131165454;
        public static final int notification_small_icon_background_padding = 2131165455;
        public static final int notification_small_icon_size_as_large = 2131165456;
        public static final int notification_subtext_size = 2131165457;
        public static final int notification_top_pad = 2131165458;
        public static final int notification_top_pad_large_text = 2131165459;
        public static final int shutter_bottom_size = 2131165466;
        public static final int thumbnail_imageview_size = 2131165529;
        public static final int title_view_left_back_padding_left = 2131165531;
        public static final int title_view_left_back_padding_right = 2131165532;
        public static final int top_menu_bar_height = 2131165541;
        public static final int video_bottom_bar_height = 2131165542;
        public static final int videodetails_textsize_time = 2131165543;
    }

    public static final class drawable {
        public static final int albumset_preselected = 2131230820;
        public static final int albumset_selected = 2131230821;
        public static final int btn_play_vedio = 2131230862;
        public static final int btn_play_vedio_b = 2131230863;
        public static final int focus_focus_failed = 2131231259;
        public static final int focus_focused = 2131231260;
        public static final int focus_focusing = 2131231261;
        public static final int gg_ic_video_play = 2131231270;
        public static final int gg_ic_video_play_on = 2131231271;
        public static final int ic_error = 2131231328;
        public static final int ic_launcher = 2131231336;
        public static final int ic_stub = 2131231348;
        public static final int icon_rec = 2131231404;
        public static final int notification_action_background = 2131231489;
        public static final int notification_bg = 2131231490;
        public static final int notification_bg_low = 2131231491;
        public static final int notification_bg_low_normal = 2131231492;
        public static final int notification_bg_low_pressed = 2131231493;
        public static final int notification_bg_normal = 2131231494;
        public static final int notification_bg_normal_pressed = 2131231495;
        public static final int notification_icon_background = 2131231496;
        public static final int notification_template_icon_bg = 2131231497;
        public static final int notification_template_icon_low_bg = 2131231498;
        public static final int notification_tile_bg = 2131231499;
        public static final int notify_panel_notification_icon_bg = 2131231500;
        public static final int picture_setting_album_checkbox = 2131231505;
        public static final int progressbar_bg = 2131231514;
        public static final int progressbar_thumb_record_mix = 2131231519;
        public static final int thumb_guide_tips_new = 2131231683;
        public static final int video_detail_player_pause = 2131231705;
        public static final int video_detail_player_start = 2131231706;
        public static final int video_pause_bg = 2131231707;
        public static final int video_player_bg = 2131231708;
    }

    public static final class id {
        public static final int action0 = 2131296267;
        public static final int action_container = 2131296275;
        public static final int action_divider = 2131296277;
        public static final int action_image = 2131296278;
        public static final int action_settings = 2131296284;
        public static final int action_text = 2131296285;
        public static final int actions = 2131296286;
        public static final int async = 2131296316;
        public static final int blocking = 2131296341;
        public static final int bottom = 2131296344;
        public static final int btnVideoPlayOrPause = 2131296348;
        public static final int cameraView = 2131296410;
        public static final int cancel_action = 2131296413;
        public static final int checkbox = 2131296458;
        public static final int chronometer = 2131296461;
        public static final int end = 2131296582;
        public static final int end_padder = 2131296583;
        public static final int focusImageView = 2131296633;
        public static final int forever = 2131296638;
        public static final int icon = 2131296741;
        public static final int icon_group = 2131296743;
        public static final int image = 2131296753;
        public static final int imgThumbnail = 2131296770;
        public static final int info = 2131296778;
        public static final int italic = 2131296814;
        public static final int left = 2131297025;
        public static final int line1 = 2131297029;
        public static final int line3 = 2131297030;
        public static final int llVideoDetailPlayerBottom = 2131297059;
        public static final int loading = 2131297112;
        public static final int media_actions = 2131297194;
        public static final int none = 2131297238;
        public static final int normal = 2131297239;
        public static final int notification_background = 2131297241;
        public static final int notification_main_column = 2131297243;
        public static final int notification_main_column_container = 2131297244;
        public static final int recordInfo = 2131297319;
        public static final int right = 2131297345;
        public static final int right_icon = 2131297347;
        public static final int right_side = 2131297352;
        public static final int sbVideoDetailPlayer = 2131297472;
        public static final int start = 2131297565;
        public static final int status_bar_latest_event_content = 2131297570;
        public static final int tag_transition_group = 2131297606;
        public static final int tempImageView = 2131297609;
        public static final int text = 2131297611;
        public static final int text2 = 2131297612;
        public static final int time = 2131297635;
        public static final int title = 2131297645;
        public static final int top = 2131297660;
        public static final int tvVideoPlayRemainTime = 2131297680;
        public static final int tvVideoPlayTime = 2131297681;
        public static final int videoPlayerView = 2131298098;
        public static final int videoicon = 2131298103;
        public static final int waterMark = 2131298129;
        public static final int zoomSeekBar = 2131298158;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class layout {
        public static final int activity_main = 2131427434;
        public static final int cameracontainer = 2131427507;
        public static final int item_album_grid = 2131427721;
        public static final int item_album_pager = 2131427722;
        public static final int notification_action = 2131427805;
        public static final int notification_action_tombstone = 2131427806;
        public static final int notification_media_action = 2131427808;
        public static final int notification_media_cancel_action = 2131427809;
        public static final int notification_template_big_media = 2131427810;
        public static final int notification_template_big_media_custom = 2131427811;
        public static final int notification_template_big_media_narrow = 2131427812;
        public static final int notification_template_big_media_narrow_custom = 2131427813;
        public static final int notification_template_custom_big = 2131427814;
        public static final int notification_template_icon_group = 2131427815;
        public static final int notification_template_lines_media = 2131427816;
        public static final int notification_template_media = 2131427817;
        public static final int notification_template_media_custom = 2131427818;
        public static final int notification_template_part_chronometer = 2131427819;
        public static final int notification_template_part_time = 2131427820;
        public static final int video_bottom_bar = 2131427880;
    }

    public static final class menu {
        public static final int main = 2131492868;
    }

    public static final class string {
        public static final int Files = 2131755041;
        public static final int Image = 2131755052;
        public static final int Thumbnail = 2131755108;
        public static final int Video = 2131755115;
        public static final int action_settings = 2131755153;
        public static final int hello_world = 2131755597;
        public static final int status_bar_notification_info_overflow = 2131756188;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820560;
        public static final int AppTheme = 2131820562;
        public static final int CheckBoxStyle = 2131820730;
        public static final int TextAppearance_Compat_Notification = 2131820865;
        public static final int TextAppearance_Compat_Notification_Info = 2131820866;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820867;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820868;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820869;
        public static final int TextAppearance_Compat_Notification_Media = 2131820870;
        public static final int TextAppearance_Compat_Notification_Time = 2131820871;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820872;
        public static final int TextAppearance_Compat_Notification_Title = 2131820873;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820874;
        public static final int Widget_Compat_NotificationActionContainer = 2131821003;
        public static final int Widget_Compat_NotificationActionText = 2131821004;
        public static final int Widget_Support_CoordinatorLayout = 2131821025;
        public static final int video_detail_player = 2131821054;
        public static final int video_detail_player_bottom_btn = 2131821055;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int[] CoordinatorLayout_Layout;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FocusImageView;
        public static final int FocusImageView_focus_fail_id = 0;
        public static final int FocusImageView_focus_focusing_id = 1;
        public static final int FocusImageView_focus_success_id = 2;
        public static final int[] FontFamily;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] TempImageView;
        public static final int TempImageView_animat_id = 0;

        static {
            int[] attrs = new int[]{R.attr.keylines, R.attr.statusBarBackground};
            CoordinatorLayout = attrs;
            attrs = new int[]{16842931, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline};
            CoordinatorLayout_Layout = attrs;
            attrs = new int[]{R.attr.focus_fail_id, R.attr.focus_focusing_id, R.attr.focus_success_id};
            FocusImageView = attrs;
            attrs = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
            FontFamily = attrs;
            attrs = new int[]{16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
            FontFamilyFont = attrs;
            attrs = new int[]{R.attr.animat_id};
            TempImageView = attrs;
        }
    }
}

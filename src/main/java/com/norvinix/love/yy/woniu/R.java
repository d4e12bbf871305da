package com.norvinix.love.yy.woniu;

public final class R {

    public static final class attr {
        public static final int backgroundColor = 2130771968;
        public static final int backgroundTransparent = 2130771970;
        public static final int textColor = 2130771969;
    }

    public static final class color {
        public static final int blue = 2131099650;
        public static final int level_text_color = 2131099648;
        public static final int main_background = 2131099649;
    }

    public static final class drawable {
        public static final int audioplan_icon = 2130837504;
        public static final int background = 2130837505;
        public static final int birdrect_icon = 2130837506;
        public static final int bland = 2130837507;
        public static final int boomrick_icon = 2130837508;
        public static final int btn_moregames_down = 2130837509;
        public static final int btn_moregames_normal = 2130837510;
        public static final int bubblewar_icon = 2130837511;
        public static final int cleverdice_icon = 2130837512;
        public static final int down = 2130837513;
        public static final int down_break1 = 2130837514;
        public static final int down_break2 = 2130837515;
        public static final int down_hit_wall1 = 2130837516;
        public static final int down_hit_wall2 = 2130837517;
        public static final int drops_icon = 2130837518;
        public static final int eggs_bg = 2130837519;
        public static final int finddif_icon = 2130837520;
        public static final int fishlivewallpaper_icon = 2130837521;
        public static final int four_drop1 = 2130837522;
        public static final int four_drop10 = 2130837523;
        public static final int four_drop2 = 2130837524;
        public static final int four_drop3 = 2130837525;
        public static final int four_drop4 = 2130837526;
        public static final int four_drop5 = 2130837527;
        public static final int four_drop6 = 2130837528;
        public static final int four_drop7 = 2130837529;
        public static final int fourtouch_icon = 2130837530;
        public static final int game_bg = 2130837531;
        public static final int game_bottom = 2130837532;
        public static final int glcubewallpaper_icon = 2130837533;
        public static final int goldminers_icon = 2130837534;
        public static final int grid = 2130837535;
        public static final int hitgril_icon = 2130837536;
        public static final int icon = 2130837537;
        public static final int left = 2130837538;
        public static final int left_break1 = 2130837539;
        public static final int left_break2 = 2130837540;
        public static final int left_hit_wall1 = 2130837541;
        public static final int left_hit_wall2 = 2130837542;
        public static final int level_bag_bg = 2130837543;
        public static final int level_lock = 2130837544;
        public static final int level_unlock = 2130837545;
        public static final int llk_icon = 2130837546;
        public static final int lock = 2130837547;
        public static final int magiclight_icon = 2130837548;
        public static final int millionaire_icon = 2130837549;
        public static final int music_off = 2130837550;
        public static final int music_on = 2130837551;
        public static final int next_level = 2130837552;
        public static final int one_drop = 2130837553;
        public static final int one_drop1 = 2130837554;
        public static final int one_drop2 = 2130837555;
        public static final int one_drop3 = 2130837556;
        public static final int one_drop4 = 2130837557;
        public static final int one_drop5 = 2130837558;
        public static final int one_drop6 = 2130837559;
        public static final int one_drop7 = 2130837560;
        public static final int play = 2130837561;
        public static final int play_down = 2130837562;
        public static final int replay = 2130837563;
        public static final int right = 2130837564;
        public static final int right_break1 = 2130837565;
        public static final int right_break2 = 2130837566;
        public static final int right_hit_wall1 = 2130837567;
        public static final int right_hit_wall2 = 2130837568;
        public static final int score_bg = 2130837569;
        public static final int shakeboobs_icon = 2130837570;
        public static final int speedtest_icon = 2130837571;
        public static final int start_game_bg = 2130837572;
        public static final int superman_icon = 2130837573;
        public static final int textpoker_icon = 2130837574;
        public static final int three_drop1 = 2130837575;
        public static final int three_drop2 = 2130837576;
        public static final int three_drop3 = 2130837577;
        public static final int three_drop4 = 2130837578;
        public static final int three_drop5 = 2130837579;
        public static final int three_drop6 = 2130837580;
        public static final int three_drop7 = 2130837581;
        public static final int title = 2130837582;
        public static final int touch_break1 = 2130837583;
        public static final int touch_break2 = 2130837584;
        public static final int touch_break3 = 2130837585;
        public static final int touchbeauty_icon = 2130837586;
        public static final int turntable_icon = 2130837587;
        public static final int two_drop1 = 2130837588;
        public static final int two_drop2 = 2130837589;
        public static final int two_drop3 = 2130837590;
        public static final int two_drop4 = 2130837591;
        public static final int two_drop5 = 2130837592;
        public static final int two_drop6 = 2130837593;
        public static final int two_drop7 = 2130837594;
        public static final int umeng_common_gradient_green = 2130837595;
        public static final int umeng_common_gradient_orange = 2130837596;
        public static final int umeng_common_gradient_red = 2130837597;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130837598;
        public static final int umeng_update_btn_check_off_holo_light = 2130837599;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837600;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130837601;
        public static final int umeng_update_btn_check_on_holo_light = 2130837602;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837603;
        public static final int umeng_update_button_cancel_bg_focused = 2130837604;
        public static final int umeng_update_button_cancel_bg_normal = 2130837605;
        public static final int umeng_update_button_cancel_bg_selector = 2130837606;
        public static final int umeng_update_button_cancel_bg_tap = 2130837607;
        public static final int umeng_update_button_check_selector = 2130837608;
        public static final int umeng_update_button_close_bg_selector = 2130837609;
        public static final int umeng_update_button_ok_bg_focused = 2130837610;
        public static final int umeng_update_button_ok_bg_normal = 2130837611;
        public static final int umeng_update_button_ok_bg_selector = 2130837612;
        public static final int umeng_update_button_ok_bg_tap = 2130837613;
        public static final int umeng_update_close_bg_normal = 2130837614;
        public static final int umeng_update_close_bg_tap = 2130837615;
        public static final int umeng_update_dialog_bg = 2130837616;
        public static final int umeng_update_title_bg = 2130837617;
        public static final int umeng_update_wifi_disable = 2130837618;
        public static final int unlock = 2130837619;
        public static final int up = 2130837620;
        public static final int up_break1 = 2130837621;
        public static final int up_break2 = 2130837622;
        public static final int up_hit_wall1 = 2130837623;
        public static final int up_hit_wall2 = 2130837624;
        public static final int woniu_icon = 2130837625;
        public static final int yyphone_icon = 2130837626;
        public static final int zhajinhua_icon = 2130837627;
        public static final int zjhmuti_icon = 2130837628;
    }

    public static final class id {
        public static final int adLayout = 2131165207;
        public static final int banner_list_btn = 2131165188;
        public static final int dropView = 2131165206;
        public static final int interstitial_list_btn = 2131165190;
        public static final int layout_main = 2131165186;
        public static final int layout_main1 = 2131165185;
        public static final int layout_title = 2131165198;
        public static final int levelBagList = 2131165202;
        public static final int levelInfo = 2131165204;
        public static final int myad = 2131165205;
        public static final int notificationImage = 2131165193;
        public static final int notificationPercent = 2131165195;
        public static final int notificationProgress = 2131165196;
        public static final int notificationTitle = 2131165194;
        public static final int notify_desc = 2131165201;
        public static final int notify_image = 2131165197;
        public static final int notify_title = 2131165199;
        public static final int notify_when = 2131165200;
        public static final int offer_list_btn = 2131165192;
        public static final int open_offer_btn = 2131165191;
        public static final int refresh_banner_btn = 2131165187;
        public static final int show_intersitial_btn = 2131165189;
        public static final int stateImg = 2131165203;
        public static final int test_lv = 2131165184;
        public static final int umeng_common_icon_view = 2131165208;
        public static final int umeng_common_notification = 2131165212;
        public static final int umeng_common_notification_controller = 2131165209;
        public static final int umeng_common_progress_bar = 2131165215;
        public static final int umeng_common_progress_text = 2131165214;
        public static final int umeng_common_rich_notification_cancel = 2131165211;
        public static final int umeng_common_rich_notification_continue = 2131165210;
        public static final int umeng_common_title = 2131165213;
        public static final int umeng_update_content = 2131165218;
        public static final int umeng_update_id_cancel = 2131165221;
        public static final int umeng_update_id_check = 2131165219;
        public static final int umeng_update_id_close = 2131165217;
        public static final int umeng_update_id_ignore = 2131165222;
        public static final int umeng_update_id_ok = 2131165220;
        public static final int umeng_update_wifi_indicator = 2131165216;
    }

    public static final class layout {
        public static final int am_adlist = 2130903040;
        public static final int am_test_main = 2130903041;
        public static final int easou_ecom_mads_download_notification = 2130903042;
        public static final int easou_ecom_mads_notify_ad = 2130903043;
        public static final int level_bag = 2130903044;
        public static final int list_item = 2130903045;
        public static final int main = 2130903046;
        public static final int umeng_common_download_notification = 2130903047;
        public static final int umeng_update_dialog = 2130903048;
    }

    public static final class raw {
        public static final int add_drops = 2130968576;
        public static final int answer_table = 2130968577;
        public static final int answer_table1 = 2130968578;
        public static final int game_over = 2130968579;
        public static final int hit_water = 2130968580;
        public static final int inwater = 2130968581;
        public static final int level_complete = 2130968582;
        public static final int map_table = 2130968583;
        public static final int map_table1 = 2130968584;
        public static final int no_touch = 2130968585;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131034142;
        public static final int UMBreak_Network = 2131034134;
        public static final int UMDialog_InstallAPK = 2131034146;
        public static final int UMGprsCondition = 2131034140;
        public static final int UMIgnore = 2131034144;
        public static final int UMNewVersion = 2131034136;
        public static final int UMNotNow = 2131034143;
        public static final int UMTargetSize = 2131034139;
        public static final int UMToast_IsUpdating = 2131034145;
        public static final int UMUpdateCheck = 2131034147;
        public static final int UMUpdateContent = 2131034137;
        public static final int UMUpdateNow = 2131034141;
        public static final int UMUpdateSize = 2131034138;
        public static final int UMUpdateTitle = 2131034135;
        public static final int answer = 2131034157;
        public static final int answer_advice = 2131034159;
        public static final int answer_info = 2131034158;
        public static final int app_name = 2131034113;
        public static final int current_balance = 2131034163;
        public static final int drops = 2131034150;
        public static final int earn_title = 2131034164;
        public static final int exit = 2131034152;
        public static final int exit_advise = 2131034117;
        public static final int exit_game_msg = 2131034114;
        public static final int game_over = 2131034154;
        public static final int hello = 2131034112;
        public static final int level = 2131034148;
        public static final int next_level = 2131034160;
        public static final int no = 2131034116;
        public static final int no_market = 2131034118;
        public static final int notice_text = 2131034162;
        public static final int play = 2131034153;
        public static final int retry = 2131034155;
        public static final int score = 2131034149;
        public static final int start_info = 2131034156;
        public static final int umeng_common_action_cancel = 2131034123;
        public static final int umeng_common_action_continue = 2131034122;
        public static final int umeng_common_action_info_exist = 2131034119;
        public static final int umeng_common_action_pause = 2131034121;
        public static final int umeng_common_download_failed = 2131034129;
        public static final int umeng_common_download_finish = 2131034130;
        public static final int umeng_common_download_notification_prefix = 2131034124;
        public static final int umeng_common_icon = 2131034133;
        public static final int umeng_common_info_interrupt = 2131034120;
        public static final int umeng_common_network_break_alert = 2131034128;
        public static final int umeng_common_patch_finish = 2131034131;
        public static final int umeng_common_pause_notification_prefix = 2131034125;
        public static final int umeng_common_silent_download_finish = 2131034132;
        public static final int umeng_common_start_download_notification = 2131034126;
        public static final int umeng_common_start_patch_notification = 2131034127;
        public static final int warm_notice = 2131034161;
        public static final int word = 2131034151;
        public static final int yes = 2131034115;
    }

    public static final class styleable {
        public static final int DropView_backgroundColor = 0;
        public static final int DropView_backgroundTransparent = 2;
        public static final int DropView_textColor = 1;
        public static final int[] DropView = {R.attr.backgroundColor, R.attr.textColor, R.attr.backgroundTransparent};
    }
}

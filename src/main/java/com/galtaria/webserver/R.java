package com.galtaria.webserver;

/**
 * 主要用于整个支付过程的资源管理
 */
public final class R {
	/**
	 * 颜色资源
	 */
    public static final class color {
        public static final int h5pay_activecolor = 0x7f0600b5;
        public static final int h5pay_activityinfo_bg_color = 0x7f0600b6;
        public static final int h5pay_activityinfo_group_bg = 0x7f0600b7;
        public static final int h5pay_activityinfo_text_color = 0x7f0600b8;
        public static final int h5pay_app_name_bg = 0x7f0600b9;
        public static final int h5pay_bg_color = 0x7f0600ba;
        public static final int h5pay_black = 0x7f0600bb;
        public static final int h5pay_blackText = 0x7f0600bc;
        public static final int h5pay_blue = 0x7f0600bd;
        public static final int h5pay_blueText = 0x7f0600be;
        public static final int h5pay_bluebg = 0x7f0600bf;
        public static final int h5pay_buffer_textview = 0x7f0600c0;
        public static final int h5pay_chengse = 0x7f0600c1;
        public static final int h5pay_color_gray = 0x7f0600c2;
        public static final int h5pay_color_orange = 0x7f0600c3;
        public static final int h5pay_color_subtitle = 0x7f0600c4;
        public static final int h5pay_current_status = 0x7f0600c5;
        public static final int h5pay_darkgreen = 0x7f0600c6;
        public static final int h5pay_dimgrey = 0x7f0600c7;
        public static final int h5pay_enableColor = 0x7f0600c8;
        public static final int h5pay_fuchsia = 0x7f0600c9;
        public static final int h5pay_gray_bg = 0x7f0600ca;
        public static final int h5pay_greyText = 0x7f0600cb;
        public static final int h5pay_h5pay_handpay_red = 0x7f0600cc;
        public static final int h5pay_half_transparent = 0x7f0600cd;
        public static final int h5pay_handpay_black = 0x7f0600ce;
        public static final int h5pay_handpay_blue = 0x7f0600cf;
        public static final int h5pay_handpay_forumGold = 0x7f0600d0;
        public static final int h5pay_handpay_gray_bg = 0x7f0600d1;
        public static final int h5pay_handpay_grey = 0x7f0600d2;
        public static final int h5pay_handpay_grey_text = 0x7f0600d3;
        public static final int h5pay_handpay_white = 0x7f0600d4;
        public static final int h5pay_handpay_yellow = 0x7f0600d5;
        public static final int h5pay_huise = 0x7f0600d6;
        public static final int h5pay_ic_menu_bg = 0x7f0600d7;
        public static final int h5pay_inactivecolor = 0x7f0600d8;
        public static final int h5pay_lightblue = 0x7f0600d9;
        public static final int h5pay_lightgray = 0x7f0600da;
        public static final int h5pay_lightseagreen = 0x7f0600db;
        public static final int h5pay_loading_version_bg = 0x7f0600dc;
        public static final int h5pay_msg_blueText = 0x7f0600dd;
        public static final int h5pay_msg_blue_color = 0x7f0600de;
        public static final int h5pay_msg_center_bg = 0x7f0600df;
        public static final int h5pay_msg_footer_bg = 0x7f0600e0;
        public static final int h5pay_msg_group_bg1 = 0x7f0600e1;
        public static final int h5pay_msg_group_bg2 = 0x7f0600e2;
        public static final int h5pay_msg_group_focus = 0x7f0600e3;
        public static final int h5pay_msg_group_unfocus = 0x7f0600e4;
        public static final int h5pay_msg_title_bg = 0x7f0600e5;
        public static final int h5pay_msg_title_color = 0x7f0600e6;
        public static final int h5pay_msg_title_color_open = 0x7f0600e7;
        public static final int h5pay_orange = 0x7f0600e8;
        public static final int h5pay_pay_tras = 0x7f0600e9;
        public static final int h5pay_pink = 0x7f0600ea;
        public static final int h5pay_possible_result_points = 0x7f0600eb;
        public static final int h5pay_possible_result_points1 = 0x7f0600ec;
        public static final int h5pay_red = 0x7f0600ed;
        public static final int h5pay_result_image_border = 0x7f0600ee;
        public static final int h5pay_result_view = 0x7f0600ef;
        public static final int h5pay_result_view1 = 0x7f0600f0;
        public static final int h5pay_shuidianmei_bg_color = 0x7f0600f1;
        public static final int h5pay_shuidianmei_black = 0x7f0600f2;
        public static final int h5pay_shuidianmei_blue = 0x7f0600f3;
        public static final int h5pay_shuidianmei_changshang = 0x7f0600f4;
        public static final int h5pay_shuidianmei_darkgreen = 0x7f0600f5;
        public static final int h5pay_shuidianmei_hintcolor = 0x7f0600f6;
        public static final int h5pay_shuidianmei_huise = 0x7f0600f7;
        public static final int h5pay_shuidianmei_lightblue = 0x7f0600f8;
        public static final int h5pay_shuidianmei_lightseagreen = 0x7f0600f9;
        public static final int h5pay_shuidianmei_note = 0x7f0600fa;
        public static final int h5pay_shuidianmei_pink = 0x7f0600fb;
        public static final int h5pay_shuidianmei_red = 0x7f0600fc;
        public static final int h5pay_shuidianmei_touming = 0x7f0600fd;
        public static final int h5pay_shuidianmei_white = 0x7f0600fe;
        public static final int h5pay_shuidianmei_yellow = 0x7f0600ff;
        public static final int h5pay_status_color = 0x7f060100;
        public static final int h5pay_strokecolor = 0x7f060101;
        public static final int h5pay_touming = 0x7f060102;
        public static final int h5pay_transparent = 0x7f060103;
        public static final int h5pay_transparent_eight = 0x7f060104;
        public static final int h5pay_twodimen_item_title_color = 0x7f060105;
        public static final int h5pay_twodimen_select_color = 0x7f060106;
        public static final int h5pay_viewfinder_frame = 0x7f060107;
        public static final int h5pay_viewfinder_frame1 = 0x7f060108;
        public static final int h5pay_viewfinder_laser = 0x7f060109;
        public static final int h5pay_viewfinder_laser1 = 0x7f06010a;
        public static final int h5pay_viewfinder_mask = 0x7f06010b;
        public static final int h5pay_viewfinder_mask1 = 0x7f06010c;
        public static final int h5pay_welcome_app = 0x7f06010d;
        public static final int h5pay_white = 0x7f06010e;
        public static final int h5pay_yellow = 0x7f06010f;
        public static final int h5pay_zbname = 0x7f060110;

        private color() {
        }
    }

    /**
     * 像素单位
     */
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f07004e;

        private dimen() {
        }
    }

    /**
     * 各种图标，整个SDK的资源管理
     */
    public static final class drawable {
        public static final int h5pay_auth_bg = 0x7f0802cd;
        public static final int h5pay_back_btn = 0x7f0802ce;
        public static final int h5pay_back_normal_btn = 0x7f0802cf;
        public static final int h5pay_back_press_btn = 0x7f0802d0;
        public static final int h5pay_bestpay_progress_bar = 0x7f0802d1;
        public static final int h5pay_bestpay_top_2 = 0x7f0802d2;
        public static final int h5pay_bestpay_topbar = 0x7f0802d3;
        public static final int h5pay_bestpay_topbar_bk = 0x7f0802d4;
        public static final int h5pay_bestpay_topbar_bk480x320 = 0x7f0802d5;
        public static final int h5pay_bestpay_topbar_logo = 0x7f0802d6;
        public static final int h5pay_blue_color = 0x7f0802d7;
        public static final int h5pay_border_bar_line = 0x7f0802d8;
        public static final int h5pay_border_left_bottom = 0x7f0802d9;
        public static final int h5pay_border_left_top = 0x7f0802da;
        public static final int h5pay_border_right_bottom = 0x7f0802db;
        public static final int h5pay_border_right_top = 0x7f0802dc;
        public static final int h5pay_btn_back = 0x7f0802dd;
        public static final int h5pay_btn_background_nomal = 0x7f0802de;
        public static final int h5pay_btn_blue_bg = 0x7f0802df;
        public static final int h5pay_btn_blue_bg_new = 0x7f0802e0;
        public static final int h5pay_btn_cancel_normal = 0x7f0802e1;
        public static final int h5pay_btn_cancel_pressed = 0x7f0802e2;
        public static final int h5pay_btn_dialog_normal = 0x7f0802e3;
        public static final int h5pay_btn_dialog_right_normal = 0x7f0802e4;
        public static final int h5pay_btn_mainaccount_press = 0x7f0802e5;
        public static final int h5pay_btn_mainaccount_unpress = 0x7f0802e6;
        public static final int h5pay_btn_normal = 0x7f0802e7;
        public static final int h5pay_btn_ok_normal = 0x7f0802e8;
        public static final int h5pay_btn_ok_pressed = 0x7f0802e9;
        public static final int h5pay_btn_openaccount_checked = 0x7f0802ea;
        public static final int h5pay_btn_openaccount_nochecked = 0x7f0802eb;
        public static final int h5pay_btn_openaccount_unchecked = 0x7f0802ec;
        public static final int h5pay_btn_pressed = 0x7f0802ed;
        public static final int h5pay_button_blue_n = 0x7f0802ee;
        public static final int h5pay_button_blue_n_new = 0x7f0802ef;
        public static final int h5pay_button_blue_p = 0x7f0802f0;
        public static final int h5pay_button_blue_p_new = 0x7f0802f1;
        public static final int h5pay_button_gray_p = 0x7f0802f2;
        public static final int h5pay_check_openaccount_no = 0x7f0802f3;
        public static final int h5pay_check_openaccount_yes = 0x7f0802f4;
        public static final int h5pay_checkbox_openaccount = 0x7f0802f5;
        public static final int h5pay_custembtn = 0x7f0802f6;
        public static final int h5pay_custembtn_cancel = 0x7f0802f7;
        public static final int h5pay_custembtn_ok = 0x7f0802f8;
        public static final int h5pay_del_btn = 0x7f0802f9;
        public static final int h5pay_dialog_bg = 0x7f0802fa;
        public static final int h5pay_dialog_bg_dark = 0x7f0802fb;
        public static final int h5pay_dialog_bg_new = 0x7f0802fc;
        public static final int h5pay_dialog_body = 0x7f0802fd;
        public static final int h5pay_dialog_orange_line = 0x7f0802fe;
        public static final int h5pay_dialog_top = 0x7f0802ff;
        public static final int h5pay_download_anim0 = 0x7f080300;
        public static final int h5pay_download_anim1 = 0x7f080301;
        public static final int h5pay_download_anim2 = 0x7f080302;
        public static final int h5pay_download_anim3 = 0x7f080303;
        public static final int h5pay_download_anim4 = 0x7f080304;
        public static final int h5pay_download_anim5 = 0x7f080305;
        public static final int h5pay_emotionstore_progresscancelbtn = 0x7f080306;
        public static final int h5pay_gif1 = 0x7f080307;
        public static final int h5pay_gif2 = 0x7f080308;
        public static final int h5pay_green = 0x7f080309;
        public static final int h5pay_ic_launcher = 0x7f08030a;
        public static final int h5pay_icon_h5demo = 0x7f08030b;
        public static final int h5pay_icon_phonepay = 0x7f08030c;
        public static final int h5pay_icon_shuidianmei = 0x7f08030d;
        public static final int h5pay_light_disabled_btn = 0x7f08030e;
        public static final int h5pay_light_enabled_btn = 0x7f08030f;
        public static final int h5pay_lightseagreen = 0x7f080310;
        public static final int h5pay_listitemselector = 0x7f080311;
        public static final int h5pay_loading_process = 0x7f080312;
        public static final int h5pay_login_icon_info = 0x7f080313;
        public static final int h5pay_login_icon_logo = 0x7f080314;
        public static final int h5pay_login_icon_message = 0x7f080315;
        public static final int h5pay_login_icon_password = 0x7f080316;
        public static final int h5pay_login_icon_user = 0x7f080317;
        public static final int h5pay_logo = 0x7f080318;
        public static final int h5pay_logo2 = 0x7f080319;
        public static final int h5pay_openaccount_divider_hasfocus = 0x7f08031a;
        public static final int h5pay_openaccount_divider_nomal = 0x7f08031b;
        public static final int h5pay_progress_horizontal = 0x7f08031c;
        public static final int h5pay_progress_indeterminate_midle = 0x7f08031d;
        public static final int h5pay_progress_refresh_rotate = 0x7f08031e;
        public static final int h5pay_recharge1_and_tansfer_and_carry_cash_bg = 0x7f08031f;
        public static final int h5pay_red_color = 0x7f080320;
        public static final int h5pay_screen_background_black = 0x7f080321;
        public static final int h5pay_search_bar_edit_normal = 0x7f080322;
        public static final int h5pay_search_bar_edit_pressed = 0x7f080323;
        public static final int h5pay_search_bar_edit_selector = 0x7f080324;
        public static final int h5pay_search_bar_icon_normal = 0x7f080325;
        public static final int h5pay_shape_edit_bg = 0x7f080326;
        public static final int h5pay_share = 0x7f080327;
        public static final int h5pay_shuidianmei_blue_color = 0x7f080329;
        public static final int h5pay_shuidianmei_green = 0x7f08032a;
        public static final int h5pay_shuidianmei_lightseagreen = 0x7f08032b;
        public static final int h5pay_shuidianmei_red_color = 0x7f08032c;
        public static final int h5pay_shuidianmei_screen_background_black = 0x7f08032d;
        public static final int h5pay_shuidianmei_translucent_background = 0x7f08032e;
        public static final int h5pay_shuidianmei_transparent_background = 0x7f08032f;
        public static final int h5pay_shuidianmei_yellow = 0x7f080330;
        public static final int h5pay_sidebar_background = 0x7f080331;
        public static final int h5pay_spinner_black_48 = 0x7f080332;
        public static final int h5pay_translucent_background = 0x7f080333;
        public static final int h5pay_transparent_background = 0x7f080334;
        public static final int h5pay_wire_frame_new_select = 0x7f080335;
        public static final int h5pay_wire_frame_select = 0x7f080336;
        public static final int h5pay_wire_frame_unselect = 0x7f080337;
        public static final int h5pay_yellow = 0x7f080338;
        public static final int h5pay_zxing_scanning_n = 0x7f080339;
        public static final int h5pay_zxing_scanning_p = 0x7f08033a;
        public static final int h5pay_zxing_scannning_img = 0x7f08033b;
        public static final int h5pay_zxing_title = 0x7f08033c;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bestpay_progress = 0x7f0900b4;
        public static final int bestpay_top_layout = 0x7f0900b5;
        public static final int bestpay_webview = 0x7f0900b6;
        public static final int body_title = 0x7f0900cc;
        public static final int btn_back_tv = 0x7f0900f4;
        public static final int cameraPreview = 0x7f090136;
        public static final int camera_openorclose_btn = 0x7f09013a;
        public static final int catalog = 0x7f090153;
        public static final int content = 0x7f090197;
        public static final int country_lvcountry = 0x7f0901a4;
        public static final int customprogress_id = 0x7f0901af;
        public static final int del_account_content = 0x7f0901c3;
        public static final int del_pwd_content = 0x7f0901c4;
        public static final int del_sms_content = 0x7f0901c5;
        public static final int del_sms_content_pwd = 0x7f0901c6;
        public static final int del_verify_content = 0x7f0901c7;
        public static final int dialog = 0x7f0901e0;
        public static final int dialog_body = 0x7f0901e2;
        public static final int dialog_title = 0x7f0901e8;
        public static final int divider_viewc = 0x7f0901ec;
        public static final int divider_viewt = 0x7f0901ed;
        public static final int down_tv = 0x7f0901fb;
        public static final int download_pro = 0x7f090200;
        public static final int filter_edit = 0x7f090304;
        public static final int finderView = 0x7f090307;
        public static final int forgetloginpass = 0x7f09031b;
        public static final int gridView = 0x7f090373;
        public static final int html5_progress = 0x7f0903e9;
        public static final int html5_webview = 0x7f0903ea;
        public static final int img_gif = 0x7f090474;
        public static final int img_verify = 0x7f0904a9;
        public static final int img_verify_edit = 0x7f0904aa;
        public static final int imgverify_divider_view = 0x7f0904b5;
        public static final int layout_login_g = 0x7f090507;
        public static final int ll_com = 0x7f09062b;
        public static final int ll_img_verify = 0x7f09062c;
        public static final int ll_message = 0x7f09062d;
        public static final int loginTv = 0x7f090631;
        public static final int login_bestpay_account_edit = 0x7f090633;
        public static final int login_bestpay_password_edit = 0x7f090634;
        public static final int login_body_layout = 0x7f090635;
        public static final int login_button = 0x7f090636;
        public static final int login_g_save_password = 0x7f090637;
        public static final int login_img_verify_btn = 0x7f090638;
        public static final int login_sms_shoudong_btn = 0x7f09063e;
        public static final int login_sms_shoudong_btn_pwd = 0x7f09063f;
        public static final int message = 0x7f090682;
        public static final int negativeButton = 0x7f090739;
        public static final int notification_image = 0x7f0907b3;
        public static final int notification_pbar = 0x7f0907b6;
        public static final int notification_progress_text = 0x7f0907b7;
        public static final int other_lyt = 0x7f0907c0;
        public static final int password_login_button = 0x7f0907c9;
        public static final int pic_login = 0x7f0907ea;
        public static final int positiveButton = 0x7f0907f7;
        public static final int progress_message = 0x7f090802;
        public static final int progress_title = 0x7f090805;
        public static final int pwd_divider_view = 0x7f09081a;
        public static final int register = 0x7f090838;
        public static final int reward_contact_service = 0x7f0908d7;
        public static final int reward_go_back = 0x7f0908d8;
        public static final int reward_share = 0x7f0908d9;
        public static final int reward_title_txt = 0x7f0908da;
        public static final int rewardlayout = 0x7f0908db;
        public static final int rl_msg = 0x7f0908e5;
        public static final int sidrbar = 0x7f09092b;
        public static final int sms_login_button = 0x7f09092e;
        public static final int sms_verify = 0x7f09092f;
        public static final int sms_verify_edit = 0x7f090930;
        public static final int sms_verify_edit_pwd = 0x7f090931;
        public static final int sms_verify_pwd = 0x7f090932;
        public static final int sms_verify_text = 0x7f090933;
        public static final int tele_lyt = 0x7f090971;
        public static final int title = 0x7f090a74;
        public static final int tv_name = 0x7f090b0b;
        public static final int verify_divider_view = 0x7f090b71;
        public static final int verify_divider_view_pwd = 0x7f090b72;
        public static final int view_active_pwd = 0x7f090b7e;
        public static final int view_active_sms = 0x7f090b7f;

        private id() {
        }
    }

    public static final class anim {
        public static final int h5pay_progress_delay = 0x7f01002b;

        private anim() {
        }
    }

    public static final class array {
        public static final int date = 0x7f030000;

        private array() {
        }
    }

    public static final class layout {
        public static final int bestpay_h5 = 0x7f0c0068;
        public static final int h5pay_activity_login = 0x7f0c0109;
        public static final int h5pay_activity_main = 0x7f0c010a;
        public static final int h5pay_activity_sortlistview = 0x7f0c010b;
        public static final int h5pay_capture_main = 0x7f0c010c;
        public static final int h5pay_custemdialg_share_to_open_platform = 0x7f0c010d;
        public static final int h5pay_custemdialog = 0x7f0c010e;
        public static final int h5pay_custemdialog_html = 0x7f0c010f;
        public static final int h5pay_custemdialog_open = 0x7f0c0110;
        public static final int h5pay_custemdialog_password = 0x7f0c0111;
        public static final int h5pay_custemdialog_update = 0x7f0c0112;
        public static final int h5pay_custemdialog_without_frame = 0x7f0c0113;
        public static final int h5pay_custemdialog_zxing = 0x7f0c0114;
        public static final int h5pay_customdialog_net_error = 0x7f0c0115;
        public static final int h5pay_gif_layout = 0x7f0c0116;
        public static final int h5pay_html5 = 0x7f0c0117;
        public static final int h5pay_item_main = 0x7f0c0118;
        public static final int h5pay_item_sortlistview = 0x7f0c0119;
        public static final int h5pay_loading_process_dialog = 0x7f0c011a;
        public static final int h5pay_main = 0x7f0c011b;
        public static final int h5pay_notification = 0x7f0c011c;
        public static final int h5pay_progresslayout = 0x7f0c011d;
        public static final int h5pay_test = 0x7f0c011e;
        public static final int h5pay_top_layout = 0x7f0c011f;

        private layout() {
        }
    }

    public static final class raw {
        public static final int beep = 0x7f0f0001;

        private raw() {
        }
    }

    public static final class string {
        public static final int h5pay_app_name = 0x7f1001bc;
        public static final int h5pay_btn_login_sure = 0x7f1001bd;
        public static final int h5pay_cancel = 0x7f1001be;
        public static final int h5pay_conntect_time_out = 0x7f1001bf;
        public static final int h5pay_dating = 0x7f1001c0;
        public static final int h5pay_dowload_failed = 0x7f1001c1;
        public static final int h5pay_downing = 0x7f1001c2;
        public static final int h5pay_downloading = 0x7f1001c3;
        public static final int h5pay_forgetpass_register_text = 0x7f1001c4;
        public static final int h5pay_get_sms_msg = 0x7f1001c5;
        public static final int h5pay_login = 0x7f1001c6;
        public static final int h5pay_login_check_message = 0x7f1001c7;
        public static final int h5pay_login_check_password = 0x7f1001c8;
        public static final int h5pay_login_failed2 = 0x7f1001c9;
        public static final int h5pay_login_no = 0x7f1001ca;
        public static final int h5pay_login_onlySMS_alert = 0x7f1001cb;
        public static final int h5pay_login_tooSimple_alert = 0x7f1001cc;
        public static final int h5pay_menu_update_checking = 0x7f1001cd;
        public static final int h5pay_menu_update_newest = 0x7f1001ce;
        public static final int h5pay_network_error = 0x7f1001cf;
        public static final int h5pay_network_error_message = 0x7f1001d0;
        public static final int h5pay_new_version = 0x7f1001d1;
        public static final int h5pay_new_version_con = 0x7f1001d2;
        public static final int h5pay_note = 0x7f1001d3;
        public static final int h5pay_register = 0x7f1001d4;
        public static final int h5pay_register_msg = 0x7f1001d5;
        public static final int h5pay_relogin = 0x7f1001d6;
        public static final int h5pay_sd_size_error = 0x7f1001d7;
        public static final int h5pay_sdcard_message = 0x7f1001d8;
        public static final int h5pay_sdcard_note = 0x7f1001d9;
        public static final int h5pay_share = 0x7f1001da;
        public static final int h5pay_shoudong = 0x7f1001db;
        public static final int h5pay_shoudong_waiting = 0x7f1001dc;
        public static final int h5pay_sms_verify_text = 0x7f1001dd;
        public static final int h5pay_sure = 0x7f1001de;
        public static final int h5pay_tdemo = 0x7f1001df;
        public static final int h5pay_timeout_message = 0x7f1001e0;
        public static final int h5pay_timeout_note = 0x7f1001e1;
        public static final int h5pay_update_back = 0x7f1001e2;
        public static final int h5pay_update_cancer = 0x7f1001e3;
        public static final int h5pay_update_message_force = 0x7f1001e4;
        public static final int h5pay_update_message_unforce = 0x7f1001e5;
        public static final int h5pay_update_plugin_message_force = 0x7f1001e6;
        public static final int h5pay_update_quickPay_message_force = 0x7f1001e7;
        public static final int h5pay_update_sure = 0x7f1001e8;
        public static final int h5pay_update_title = 0x7f1001e9;
        public static final int h5pay_update_unionPay_message_force = 0x7f1001ea;
        public static final int h5pay_zxing_content_fail = 0x7f1001eb;
        public static final int h5pay_zxing_into_frame = 0x7f1001ec;
        public static final int h5pay_zxing_ok = 0x7f1001ed;

        private string() {
        }
    }

    public static final class style {
        public static final int bestpay_theme = 0x7f11018b;
        public static final int h5pay_Dialog = 0x7f110191;
        public static final int h5pay_DialogText = 0x7f110192;
        public static final int h5pay_DialogText_Title = 0x7f110193;
        public static final int h5pay_TextView = 0x7f110194;
        public static final int h5pay_TextViewShadow = 0x7f110195;
        public static final int h5pay_accountText = 0x7f110196;
        public static final int h5pay_app = 0x7f110197;
        public static final int h5pay_app_icon = 0x7f110198;
        public static final int h5pay_app_name = 0x7f110199;
        public static final int h5pay_app_provider = 0x7f11019a;
        public static final int h5pay_custembtn_style_app = 0x7f11019b;
        public static final int h5pay_menu_text = 0x7f11019c;
        public static final int h5pay_paymentTypeText = 0x7f11019d;
        public static final int h5pay_pwddialog = 0x7f11019e;
        public static final int h5pay_title_top = 0x7f11019f;

        private style() {
        }
    }

    public static final class xml {
        public static final int plugins = 0x7f130003;

        private xml() {
        }
    }

    private R() {}
}

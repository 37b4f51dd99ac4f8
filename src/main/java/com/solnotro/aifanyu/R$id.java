package com.solnotro.aifanyu;

/**
 * Each constant is a view id in the Android resource format 0xPPTTEEEE: package byte, type byte,
 * then entry index. Every value here starts with 0x7F09, so the package byte is 0x7F and the type
 * byte is 0x09. The values must match the resource table packaged with the app. Android build
 * tools produce this class from that table, so a value edited by hand would point lookups such as
 * findViewById at the wrong view or at none. These are static final int constants, so Java copies
 * each value into every class that uses it at compile time. Any class compiled against older
 * values keeps those old numbers until it is recompiled.
 */
public final class R$id {
  /**
   * Entry indices start at 0 and go up by exactly 1 per constant, in name order. Uppercase names
   * sort before lowercase names. For example, ALT is 2131296256 = 0x7F090000, entry 0, and
   * AudioFileTextView is 0x7F090001, entry 1. No two constants share a value.
   */
  public static final int ALT = 2131296256;
  
  public static final int AudioFileTextView = 2131296257;
  
  public static final int AudioParams = 2131296258;
  
  public static final int CENTER = 2131296259;
  
  public static final int CTRL = 2131296260;
  
  public static final int EditDuration = 2131296261;
  
  public static final int EditTransitionTime = 2131296262;
  
  public static final int EncodingBitrateLevelSpinner = 2131296263;
  
  public static final int EncodingSizeLevelSpinner = 2131296264;
  
  public static final int FILL = 2131296265;
  
  public static final int FUNCTION = 2131296266;
  
  public static final int ImageDuration = 2131296267;
  
  public static final int ImageListView = 2131296268;
  
  public static final int ImageName = 2131296269;
  
  public static final int ImageParams = 2131296270;
  
  public static final int ImageThumbnail = 2131296271;
  
  public static final int ImageTransTime = 2131296272;
  
  public static final int LEFT = 2131296273;
  
  public static final int META = 2131296274;
  
  public static final int RIGHT = 2131296275;
  
  public static final int SHIFT = 2131296276;
  
  public static final int STROKE = 2131296277;
  
  public static final int SYM = 2131296278;
  
  public static final int VideoListView = 2131296279;
  
  public static final int VideoName = 2131296280;
  
  public static final int VideoParams = 2131296281;
  
  public static final int VideoThumbnail = 2131296282;
  
  public static final int about_email = 2131296283;
  
  public static final int about_qq = 2131296284;
  
  public static final int about_qqq = 2131296285;
  
  public static final int about_s_layout = 2131296286;
  
  public static final int about_sina = 2131296287;
  
  public static final int about_tel = 2131296288;
  
  public static final int about_title = 2131296289;
  
  public static final int about_version = 2131296290;
  
  public static final int action0 = 2131296291;
  
  public static final int action_bar = 2131296292;
  
  public static final int action_bar_activity_content = 2131296293;
  
  public static final int action_bar_container = 2131296294;
  
  public static final int action_bar_root = 2131296295;
  
  public static final int action_bar_spinner = 2131296296;
  
  public static final int action_bar_subtitle = 2131296297;
  
  public static final int action_bar_title = 2131296298;
  
  public static final int action_container = 2131296299;
  
  public static final int action_context_bar = 2131296300;
  
  public static final int action_divider = 2131296301;
  
  public static final int action_image = 2131296302;
  
  public static final int action_menu_divider = 2131296303;
  
  public static final int action_menu_presenter = 2131296304;
  
  public static final int action_mode_bar = 2131296305;
  
  public static final int action_mode_bar_stub = 2131296306;
  
  public static final int action_mode_close_button = 2131296307;
  
  public static final int action_text = 2131296308;
  
  public static final int actionbarLayoutId = 2131296309;
  
  public static final int actions = 2131296310;
  
  public static final int activity_chooser_view_content = 2131296311;
  
  public static final int activity_list_video = 2131296312;
  
  public static final int ad_full_id = 2131296313;
  
  public static final int ad_small_id = 2131296314;
  
  public static final int ad_time = 2131296315;
  
  public static final int add = 2131296316;
  
  public static final int add_video_button = 2131296317;
  
  public static final int alertTitle = 2131296318;
  
  public static final int all = 2131296319;
  
  public static final int always = 2131296320;
  
  public static final int app_video_brightness = 2131296321;
  
  public static final int app_video_brightness_box = 2131296322;
  
  public static final int app_video_brightness_icon = 2131296323;
  
  public static final int async = 2131296324;
  
  public static final int auto = 2131296325;
  
  public static final int back = 2131296326;
  
  public static final int back_tiny = 2131296327;
  
  public static final int banner_image = 2131296328;
  
  public static final int barrier = 2131296329;
  
  public static final int beginning = 2131296330;
  
  public static final int blocking = 2131296331;
  
  public static final int both = 2131296332;
  
  public static final int bottom = 2131296333;
  
  public static final int bottom_progressbar = 2131296334;
  
  public static final int btn = 2131296335;
  
  public static final int btn_back = 2131296336;
  
  public static final int btn_cancel = 2131296337;
  
  public static final int btn_done = 2131296338;
  
  public static final int btn_later = 2131296339;
  
  public static final int btn_next = 2131296340;
  
  public static final int btn_ok = 2131296341;
  
  public static final int btn_stop = 2131296342;
  
  public static final int btns = 2131296343;
  
  public static final int buttonPanel = 2131296344;
  
  public static final int cancel_action = 2131296345;
  
  public static final int card_call_group = 2131296346;
  
  public static final int card_detail_back = 2131296347;
  
  public static final int card_detail_first = 2131296348;
  
  public static final int card_detail_mobile = 2131296349;
  
  public static final int card_detail_subtitle = 2131296350;
  
  public static final int card_detail_title = 2131296351;
  
  public static final int card_do_group = 2131296352;
  
  public static final int card_set_cover = 2131296353;
  
  public static final int card_set_first_pick = 2131296354;
  
  public static final int card_set_first_to_desc = 2131296355;
  
  public static final int card_set_input = 2131296356;
  
  public static final int card_set_input_more = 2131296357;
  
  public static final int card_set_input_number = 2131296358;
  
  public static final int card_set_second = 2131296359;
  
  public static final int card_set_select = 2131296360;
  
  public static final int card_set_third = 2131296361;
  
  public static final int card_set_title = 2131296362;
  
  public static final int card_share_back = 2131296363;
  
  public static final int card_share_bg = 2131296364;
  
  public static final int card_share_bottom = 2131296365;
  
  public static final int card_share_bottom_white = 2131296366;
  
  public static final int card_share_desc = 2131296367;
  
  public static final int card_share_logo = 2131296368;
  
  public static final int card_share_play = 2131296369;
  
  public static final int card_share_qr = 2131296370;
  
  public static final int card_share_root = 2131296371;
  
  public static final int card_share_save = 2131296372;
  
  public static final int card_share_save_desc = 2131296373;
  
  public static final int card_share_save_title = 2131296374;
  
  public static final int card_share_state = 2131296375;
  
  public static final int card_share_text = 2131296376;
  
  public static final int card_share_title = 2131296377;
  
  public static final int card_share_view = 2131296378;
  
  public static final int card_sound_text = 2131296379;
  
  public static final int category_btn = 2131296380;
  
  public static final int cb_telecommunication_duty_agreement = 2131296381;
  
  /**
   * This is a separate id from CENTER, which is 2131296259. Names that differ only in case get
   * different entries, so the two are not interchangeable.
   */
  public static final int center = 2131296382;
  
  public static final int center_horizontal = 2131296383;
  
  public static final int center_vertical = 2131296384;
  
  public static final int chains = 2131296385;
  
  public static final int checkbox = 2131296386;
  
  public static final int checkmark = 2131296387;
  
  public static final int checkstand_desc = 2131296388;
  
  public static final int chronometer = 2131296389;
  
  public static final int cl = 2131296390;
  
  public static final int clip_horizontal = 2131296391;
  
  public static final int clip_vertical = 2131296392;
  
  public static final int closeUpdate = 2131296393;
  
  public static final int collapseActionView = 2131296394;
  
  public static final int comment_input = 2131296395;
  
  public static final int comment_list = 2131296396;
  
  public static final int comment_list_bottom = 2131296397;
  
  public static final int comment_list_empty = 2131296398;
  
  public static final int comment_list_title = 2131296399;
  
  public static final int comment_send = 2131296400;
  
  public static final int comment_title_left = 2131296401;
  
  public static final int comment_title_left_text = 2131296402;
  
  public static final int comment_title_left_two_text = 2131296403;
  
  public static final int comment_title_right = 2131296404;
  
  public static final int comment_title_right_text = 2131296405;
  
  public static final int comment_title_right_two = 2131296406;
  
  public static final int comment_title_text = 2131296407;
  
  public static final int commit = 2131296408;
  
  public static final int commonTitle = 2131296409;
  
  public static final int compose_button = 2131296410;
  
  public static final int concat = 2131296411;
  
  public static final int container = 2131296412;
  
  public static final int container_et = 2131296413;
  
  public static final int content = 2131296414;
  
  public static final int contentPanel = 2131296415;
  
  public static final int coordinator = 2131296416;
  
  public static final int cover = 2131296417;
  
  public static final int cpdv = 2131296418;
  
  public static final int cpv = 2131296419;
  
  public static final int create_order_1 = 2131296420;
  
  public static final int create_order_alipay = 2131296421;
  
  public static final int create_order_balance = 2131296422;
  
  public static final int create_order_balance_layout = 2131296423;
  
  public static final int create_order_card = 2131296424;
  
  public static final int create_order_cover = 2131296425;
  
  public static final int create_order_name = 2131296426;
  
  public static final int create_order_pay = 2131296427;
  
  public static final int create_order_price = 2131296428;
  
  public static final int create_order_recharge = 2131296429;
  
  public static final int create_order_title = 2131296430;
  
  public static final int create_order_unit = 2131296431;
  
  public static final int create_order_wx = 2131296432;
  
  public static final int ct = 2131296433;
  
  public static final int ct_alarm_clock_detail_title = 2131296434;
  
  public static final int ct_alarm_clock_set_day_title = 2131296435;
  
  public static final int ct_alarm_clock_set_remarks_title = 2131296436;
  
  public static final int ct_alarm_clock_set_sound_title = 2131296437;
  
  public static final int ct_alarm_clock_title = 2131296438;
  
  public static final int ct_boot_audio_title = 2131296439;
  
  public static final int ct_drama_preview_title = 2131296440;
  
  public static final int ct_drama_title = 2131296441;
  
  public static final int ct_sound_title = 2131296442;
  
  public static final int ct_title = 2131296443;
  
  public static final int ct_today_show_title = 2131296444;
  
  public static final int current = 2131296445;
  
  public static final int current_scene = 2131296446;
  
  public static final int custom = 2131296447;
  
  public static final int customPanel = 2131296448;
  
  public static final int cv_star = 2131296449;
  
  public static final int day_listen_empty = 2131296450;
  
  public static final int day_listen_list = 2131296451;
  
  public static final int day_listen_title = 2131296452;
  
  public static final int decor_content_parent = 2131296453;
  
  public static final int default_activity_button = 2131296454;
  
  public static final int delete = 2131296455;
  
  public static final int design_bottom_sheet = 2131296456;
  
  public static final int design_menu_item_action_area = 2131296457;
  
  public static final int design_menu_item_action_area_stub = 2131296458;
  
  public static final int design_menu_item_text = 2131296459;
  
  public static final int design_navigation_view = 2131296460;
  
  public static final int dialog_bind_phone_number = 2131296461;
  
  public static final int dialog_cancel_image = 2131296462;
  
  public static final int dialog_cancel_root = 2131296463;
  
  public static final int dialog_cancel_sure = 2131296464;
  
  public static final int dialog_cancel_think = 2131296465;
  
  public static final int dialog_comment_content = 2131296466;
  
  public static final int dialog_comment_root = 2131296467;
  
  public static final int dialog_comment_send = 2131296468;
  
  public static final int dialog_pay_alipay = 2131296469;
  
  public static final int dialog_pay_cancel = 2131296470;
  
  public static final int dialog_pay_root = 2131296471;
  
  public static final int dialog_pay_wx = 2131296472;
  
  public static final int dialog_save = 2131296473;
  
  public static final int dialog_share_cancel = 2131296474;
  
  public static final int dialog_share_qq = 2131296475;
  
  public static final int dialog_share_root = 2131296476;
  
  public static final int dialog_share_sina = 2131296477;
  
  public static final int dialog_share_wc = 2131296478;
  
  public static final int dialog_share_wx = 2131296479;
  
  public static final int dimensions = 2131296480;
  
  public static final int direct = 2131296481;
  
  public static final int disableHome = 2131296482;
  
  public static final int disabled = 2131296483;
  
  public static final int display_radio_group = 2131296484;
  
  public static final int duration_image_tip = 2131296485;
  
  public static final int duration_progressbar = 2131296486;
  
  public static final int dv = 2131296487;
  
  public static final int ed_phone_number = 2131296488;
  
  public static final int ed_search = 2131296489;
  
  public static final int edit_nick_hint = 2131296490;
  
  public static final int edit_nick_input = 2131296491;
  
  public static final int edit_nick_save = 2131296492;
  
  public static final int edit_nick_title = 2131296493;
  
  public static final int edit_query = 2131296494;
  
  public static final int empty = 2131296495;
  
  public static final int end = 2131296496;
  
  public static final int end_padder = 2131296497;
  
  public static final int enterAlways = 2131296498;
  
  public static final int enterAlwaysCollapsed = 2131296499;
  
  public static final int et = 2131296500;
  
  public static final int et_code = 2131296501;
  
  public static final int et_comment = 2131296502;
  
  public static final int et_content = 2131296503;
  
  public static final int et_remarks = 2131296504;
  
  public static final int exitUntilCollapsed = 2131296505;
  
  public static final int exo_artwork = 2131296506;
  
  public static final int exo_buffering = 2131296507;
  
  public static final int exo_content_frame = 2131296508;
  
  public static final int exo_controller = 2131296509;
  
  public static final int exo_controller_placeholder = 2131296510;
  
  public static final int exo_duration = 2131296511;
  
  public static final int exo_error_message = 2131296512;
  
  public static final int exo_ffwd = 2131296513;
  
  public static final int exo_next = 2131296514;
  
  public static final int exo_overlay = 2131296515;
  
  public static final int exo_pause = 2131296516;
  
  public static final int exo_play = 2131296517;
  
  public static final int exo_position = 2131296518;
  
  public static final int exo_prev = 2131296519;
  
  public static final int exo_progress = 2131296520;
  
  public static final int exo_repeat_toggle = 2131296521;
  
  public static final int exo_rew = 2131296522;
  
  public static final int exo_shuffle = 2131296523;
  
  public static final int exo_shutter = 2131296524;
  
  public static final int exo_subtitles = 2131296525;
  
  public static final int exo_track_selection_view = 2131296526;
  
  public static final int expand_activities_button = 2131296527;
  
  public static final int expanded_menu = 2131296528;
  
  public static final int fade_in = 2131296529;
  
  public static final int fade_in_out = 2131296530;
  
  public static final int fade_out = 2131296531;
  
  public static final int feedback_image_list = 2131296532;
  
  public static final int feedback_input = 2131296533;
  
  public static final int feedback_number = 2131296534;
  
  public static final int feedback_phone = 2131296535;
  
  public static final int feedback_photo_des = 2131296536;
  
  public static final int feedback_qq = 2131296537;
  
  public static final int feedback_send = 2131296538;
  
  public static final int feedback_title = 2131296539;
  
  /**
   * This is a separate id from FILL, which is 2131296265. Names that differ only in case are
   * distinct entries.
   */
  public static final int fill = 2131296540;
  
  public static final int fill_horizontal = 2131296541;
  
  public static final int fill_vertical = 2131296542;
  
  public static final int filled = 2131296543;
  
  public static final int fit = 2131296544;
  
  public static final int fit_radio_btn = 2131296545;
  
  public static final int fixed = 2131296546;
  
  public static final int fixed_height = 2131296547;
  
  public static final int fixed_width = 2131296548;
  
  public static final int fl = 2131296549;
  
  public static final int fl_inner = 2131296550;
  
  public static final int flip = 2131296551;
  
  public static final int footer = 2131296552;
  
  public static final int forever = 2131296553;
  
  public static final int fragment_main_title_bg = 2131296554;
  
  public static final int fragment_send_empty = 2131296555;
  
  public static final int fragment_send_list = 2131296556;
  
  public static final int fragment_star_empty = 2131296557;
  
  public static final int fragment_star_list = 2131296558;
  
  public static final int fullWebView = 2131296559;
  
  public static final int full_id = 2131296560;
  
  public static final int full_radio_btn = 2131296561;
  
  public static final int fullscreen = 2131296562;
  
  public static final int ghost_view = 2131296563;
  
  public static final int glide_custom_view_target_tag = 2131296564;
  
  public static final int gone = 2131296565;
  
  public static final int grid = 2131296566;
  
  public static final int group_divider = 2131296567;
  
  public static final int group_layouttransition_backup = 2131296568;
  
  public static final int groups = 2131296569;
  
  public static final int header_star_tab = 2131296570;
  
  public static final int home = 2131296571;
  
  public static final int homeAsUp = 2131296572;
  
  public static final int homepage_view_state = 2131296573;
  
  public static final int icon = 2131296574;
  
  public static final int icon_group = 2131296575;
  
  public static final int ifRoom = 2131296576;
  
  public static final int image = 2131296577;
  
  public static final int imageView = 2131296578;
  
  public static final int image_add_button = 2131296579;
  
  public static final int image_grid = 2131296580;
  
  public static final int imageview = 2131296581;
  
  public static final int imgRichpushBtnBack = 2131296582;
  
  public static final int imgView = 2131296583;
  
  public static final int img_play = 2131296584;
  
  public static final int img_thumb = 2131296585;
  
  public static final int indicator = 2131296586;
  
  public static final int info = 2131296587;
  
  public static final int information_empty = 2131296588;
  
  public static final int information_list = 2131296589;
  
  public static final int information_title = 2131296590;
  
  public static final int invisible = 2131296591;
  
  public static final int italic = 2131296592;
  
  public static final int item_alarm_clock_cover = 2131296593;
  
  public static final int item_buy_cover = 2131296594;
  
  public static final int item_buy_date = 2131296595;
  
  public static final int item_buy_number = 2131296596;
  
  public static final int item_buy_price = 2131296597;
  
  public static final int item_buy_show = 2131296598;
  
  public static final int item_buy_state = 2131296599;
  
  public static final int item_buy_title = 2131296600;
  
  public static final int item_buy_unit = 2131296601;
  
  public static final int item_comment_cover = 2131296602;
  
  public static final int item_comment_date = 2131296603;
  
  public static final int item_comment_nick = 2131296604;
  
  public static final int item_comment_reply = 2131296605;
  
  public static final int item_comment_text = 2131296606;
  
  public static final int item_feedback_del = 2131296607;
  
  public static final int item_feedback_image = 2131296608;
  
  public static final int item_home_h_cover = 2131296609;
  
  public static final int item_home_h_sub = 2131296610;
  
  public static final int item_home_h_title = 2131296611;
  
  public static final int item_hot_cover = 2131296612;
  
  public static final int item_hot_sub = 2131296613;
  
  public static final int item_hot_title = 2131296614;
  
  public static final int item_main_banner = 2131296615;
  
  public static final int item_main_list = 2131296616;
  
  public static final int item_main_sub_title = 2131296617;
  
  public static final int item_main_title = 2131296618;
  
  public static final int item_mine_menu_icon = 2131296619;
  
  public static final int item_mine_menu_text = 2131296620;
  
  public static final int item_recharge_cover = 2131296621;
  
  public static final int item_recharge_date = 2131296622;
  
  public static final int item_recharge_desc = 2131296623;
  
  public static final int item_recharge_price = 2131296624;
  
  public static final int item_recharge_sprice = 2131296625;
  
  public static final int item_recharge_title = 2131296626;
  
  public static final int item_recharge_unit = 2131296627;
  
  public static final int item_send_cover = 2131296628;
  
  public static final int item_send_desc = 2131296629;
  
  public static final int item_send_more = 2131296630;
  
  public static final int item_send_set_layout = 2131296631;
  
  public static final int item_send_state = 2131296632;
  
  public static final int item_send_subtitle = 2131296633;
  
  public static final int item_send_title = 2131296634;
  
  public static final int item_special_cover = 2131296635;
  
  public static final int item_special_title = 2131296636;
  
  public static final int item_star_cover = 2131296637;
  
  public static final int item_star_message = 2131296638;
  
  public static final int item_star_message_cover = 2131296639;
  
  public static final int item_star_name = 2131296640;
  
  public static final int item_star_number = 2131296641;
  
  public static final int item_star_product_cover = 2131296642;
  
  public static final int item_star_product_desc = 2131296643;
  
  public static final int item_star_product_price = 2131296644;
  
  public static final int item_star_product_sold = 2131296645;
  
  public static final int item_star_product_title = 2131296646;
  
  public static final int item_star_tab = 2131296647;
  
  public static final int item_star_view = 2131296648;
  
  public static final int item_today_listen_cover = 2131296649;
  
  public static final int item_today_listen_line = 2131296650;
  
  public static final int item_today_listen_sub = 2131296651;
  
  public static final int item_today_listen_title = 2131296652;
  
  public static final int item_touch_helper_previous_elevation = 2131296653;
  
  public static final int iv = 2131296654;
  
  public static final int iv_bind = 2131296655;
  
  public static final int iv_boot_audio = 2131296656;
  
  public static final int iv_cancel = 2131296657;
  
  public static final int iv_comment = 2131296658;
  
  public static final int iv_danmu_on_off = 2131296659;
  
  public static final int iv_get = 2131296660;
  
  public static final int iv_header_face = 2131296661;
  
  public static final int iv_headface = 2131296662;
  
  public static final int iv_idol_image = 2131296663;
  
  public static final int iv_image = 2131296664;
  
  public static final int iv_login_weibo = 2131296665;
  
  public static final int iv_more = 2131296666;
  
  public static final int iv_new_headface = 2131296667;
  
  public static final int iv_old_headface = 2131296668;
  
  public static final int iv_pause = 2131296669;
  
  public static final int iv_payment = 2131296670;
  
  public static final int iv_phone_next = 2131296671;
  
  public static final int iv_plus = 2131296672;
  
  public static final int iv_praise = 2131296673;
  
  public static final int iv_remarks = 2131296674;
  
  public static final int iv_round = 2131296675;
  
  public static final int iv_same = 2131296676;
  
  public static final int iv_select = 2131296677;
  
  public static final int iv_send = 2131296678;
  
  public static final int iv_set = 2131296679;
  
  public static final int iv_set_alarm_clock = 2131296680;
  
  public static final int iv_share = 2131296681;
  
  public static final int iv_sign_in = 2131296682;
  
  public static final int iv_sound = 2131296683;
  
  public static final int iv_sound_play = 2131296684;
  
  public static final int iv_transcribe = 2131296685;
  
  public static final int iv_user_image = 2131296686;
  
  public static final int iv_weibo_next = 2131296687;
  
  public static final int iv_welcome_icon = 2131296688;
  
  public static final int iv_welcome_logo = 2131296689;
  
  public static final int iv_welcome_logo_layout = 2131296690;
  
  public static final int iv_welcome_text = 2131296691;
  
  public static final int jump_ad = 2131296692;
  
  public static final int labeled = 2131296693;
  
  public static final int largeLabel = 2131296694;
  
  public static final int layout_bottom = 2131296695;
  
  public static final int layout_top = 2131296696;
  
  /**
   * This is a separate id from LEFT, which is 2131296273. Names that differ only in case are
   * distinct entries.
   */
  public static final int left = 2131296697;
  
  public static final int line1 = 2131296698;
  
  public static final int line2 = 2131296699;
  
  public static final int line3 = 2131296700;
  
  public static final int line4 = 2131296701;
  
  public static final int listMode = 2131296702;
  
  public static final int list_empty = 2131296703;
  
  public static final int list_item = 2131296704;
  
  public static final int listen_line = 2131296705;
  
  public static final int listen_state = 2131296706;
  
  public static final int listen_tab = 2131296707;
  
  public static final int listen_title = 2131296708;
  
  public static final int listen_view_pager = 2131296709;
  
  public static final int ll = 2131296710;
  
  public static final int ll1 = 2131296711;
  
  public static final int ll2 = 2131296712;
  
  public static final int ll_bottom = 2131296713;
  
  public static final int ll_day = 2131296714;
  
  public static final int ll_delete = 2131296715;
  
  public static final int ll_homepage = 2131296716;
  
  public static final int ll_more = 2131296717;
  
  public static final int ll_more_text = 2131296718;
  
  public static final int ll_number = 2131296719;
  
  public static final int ll_progress_limited = 2131296720;
  
  public static final int ll_remarks = 2131296721;
  
  public static final int ll_second = 2131296722;
  
  public static final int ll_set_phone = 2131296723;
  
  public static final int ll_sound = 2131296724;
  
  public static final int ll_time = 2131296725;
  
  public static final int ll_top = 2131296726;
  
  public static final int ll_transcribe = 2131296727;
  
  public static final int ll_upload = 2131296728;
  
  public static final int ll_welcome = 2131296729;
  
  public static final int loading = 2131296730;
  
  public static final int loadingImageView = 2131296731;
  
  public static final int loading_lv = 2131296732;
  
  public static final int lock_screen = 2131296733;
  
  public static final int login_back = 2131296734;
  
  public static final int login_button = 2131296735;
  
  public static final int login_card = 2131296736;
  
  public static final int login_code_back = 2131296737;
  
  public static final int login_code_card = 2131296738;
  
  public static final int login_code_change = 2131296739;
  
  public static final int login_code_error = 2131296740;
  
  public static final int login_code_refresh = 2131296741;
  
  public static final int login_code_view = 2131296742;
  
  public static final int login_input = 2131296743;
  
  public static final int login_int = 2131296744;
  
  public static final int login_invite_code_error = 2131296745;
  
  public static final int login_invite_code_view = 2131296746;
  
  public static final int login_nick_error = 2131296747;
  
  public static final int login_nick_input = 2131296748;
  
  public static final int login_set_back = 2131296749;
  
  public static final int login_set_submit = 2131296750;
  
  public static final int lv = 2131296751;
  
  public static final int main_refresh_recycler = 2131296752;
  
  public static final int main_tab = 2131296753;
  
  public static final int main_view_pager = 2131296754;
  
  public static final int manualOnly = 2131296755;
  
  public static final int mask = 2131296756;
  
  public static final int masked = 2131296757;
  
  public static final int media_actions = 2131296758;
  
  public static final int message = 2131296759;
  
  public static final int middle = 2131296760;
  
  public static final int mine_blance = 2131296761;
  
  public static final int mine_header_face = 2131296762;
  
  public static final int mine_id = 2131296763;
  
  public static final int mine_list_view = 2131296764;
  
  public static final int mine_next = 2131296765;
  
  public static final int mine_nick = 2131296766;
  
  public static final int mine_order = 2131296767;
  
  public static final int mine_title = 2131296768;
  
  public static final int mine_view_state = 2131296769;
  
  public static final int mini = 2131296770;
  
  public static final int mode_in = 2131296771;
  
  public static final int mode_out = 2131296772;
  
  public static final int more_browser = 2131296773;
  
  public static final int more_refresh = 2131296774;
  
  public static final int more_share = 2131296775;
  
  public static final int mtrl_child_content_container = 2131296776;
  
  public static final int mtrl_internal_children_alpha_tag = 2131296777;
  
  public static final int multiply = 2131296778;
  
  public static final int music_add_button = 2131296779;
  
  public static final int music_button = 2131296780;
  
  public static final int name = 2131296781;
  
  public static final int navigation_header_container = 2131296782;
  
  public static final int never = 2131296783;
  
  public static final int none = 2131296784;
  
  public static final int normal = 2131296785;
  
  public static final int not_now = 2131296786;
  
  public static final int notification_background = 2131296787;
  
  public static final int notification_main_column = 2131296788;
  
  public static final int notification_main_column_container = 2131296789;
  
  public static final int one = 2131296790;
  
  public static final int order_detail_state = 2131296791;
  
  public static final int order_detail_title = 2131296792;
  
  public static final int order_no = 2131296793;
  
  public static final int order_pay_time = 2131296794;
  
  public static final int order_pay_type = 2131296795;
  
  public static final int order_state = 2131296796;
  
  public static final int order_tab = 2131296797;
  
  public static final int order_title = 2131296798;
  
  public static final int order_view_pager = 2131296799;
  
  public static final int outline = 2131296800;
  
  public static final int overlay_layout_params_backup = 2131296801;
  
  public static final int overlay_view = 2131296802;
  
  public static final int packed = 2131296803;
  
  public static final int parallax = 2131296804;
  
  public static final int parent = 2131296805;
  
  public static final int parentMatrix = 2131296806;
  
  public static final int parentPanel = 2131296807;
  
  public static final int parent_matrix = 2131296808;
  
  public static final int path = 2131296809;
  
  public static final int pb_limited = 2131296810;
  
  public static final int percent = 2131296811;
  
  public static final int pin = 2131296812;
  
  public static final int popLayoutId = 2131296813;
  
  public static final int popup_get = 2131296814;
  
  public static final int popup_get_cancel = 2131296815;
  
  public static final int popup_pick_from_album = 2131296816;
  
  public static final int popup_take_photo = 2131296817;
  
  public static final int preview_layout = 2131296818;
  
  public static final int price_button = 2131296819;
  
  public static final int price_list = 2131296820;
  
  public static final int price_text = 2131296821;
  
  public static final int price_title = 2131296822;
  
  public static final int price_total_price = 2131296823;
  
  public static final int product_back = 2131296824;
  
  public static final int product_buy = 2131296825;
  
  public static final int product_content = 2131296826;
  
  public static final int product_cover = 2131296827;
  
  public static final int product_minus = 2131296828;
  
  public static final int product_order = 2131296829;
  
  public static final int product_plus = 2131296830;
  
  public static final int product_price = 2131296831;
  
  public static final int product_state = 2131296832;
  
  public static final int product_title = 2131296833;
  
  public static final int progress = 2131296834;
  
  public static final int progressBar = 2131296835;
  
  public static final int progress_circular = 2131296836;
  
  public static final int progress_horizontal = 2131296837;
  
  public static final int pullDownFromTop = 2131296838;
  
  public static final int pullFromEnd = 2131296839;
  
  public static final int pullFromStart = 2131296840;
  
  public static final int pullRecyclerView = 2131296841;
  
  public static final int pullUpFromBottom = 2131296842;
  
  public static final int pushPrograssBar = 2131296843;
  
  public static final int push_notification_bg = 2131296844;
  
  public static final int push_notification_big_icon = 2131296845;
  
  public static final int push_notification_content = 2131296846;
  
  public static final int push_notification_date = 2131296847;
  
  public static final int push_notification_dot = 2131296848;
  
  public static final int push_notification_layout_lefttop = 2131296849;
  
  public static final int push_notification_small_icon = 2131296850;
  
  public static final int push_notification_title = 2131296851;
  
  public static final int push_root_view = 2131296852;
  
  public static final int radio = 2131296853;
  
  public static final int recharge_detail_desc = 2131296854;
  
  public static final int recharge_detail_price = 2131296855;
  
  public static final int recharge_detail_state = 2131296856;
  
  public static final int recharge_detail_title = 2131296857;
  
  public static final int recharge_detail_unit = 2131296858;
  
  public static final int recharge_title = 2131296859;
  
  public static final int record = 2131296860;
  
  public static final int record_progressbar = 2131296861;
  
  public static final int rect_view = 2131296862;
  
  public static final int recycler = 2131296863;
  
  public static final int result_button = 2131296864;
  
  public static final int result_title = 2131296865;
  
  /**
   * This is a separate id from RIGHT, which is 2131296275. Names that differ only in case are
   * distinct entries.
   */
  public static final int right = 2131296866;
  
  public static final int right_icon = 2131296867;
  
  public static final int right_side = 2131296868;
  
  public static final int riv_header_face = 2131296869;
  
  public static final int riv_idol_header_face = 2131296870;
  
  public static final int riv_user_header_face = 2131296871;
  
  public static final int rl = 2131296872;
  
  public static final int rlRichpushTitleBar = 2131296873;
  
  public static final int rl_about = 2131296874;
  
  public static final int rl_alarm_clock_not_loud = 2131296875;
  
  public static final int rl_comment = 2131296876;
  
  public static final int rl_headface = 2131296877;
  
  public static final int rl_hint_set_phone_number = 2131296878;
  
  public static final int rl_hot_state = 2131296879;
  
  public static final int rl_next = 2131296880;
  
  public static final int rl_send_comment = 2131296881;
  
  public static final int rl_set_phone_number = 2131296882;
  
  public static final int rl_set_weibo = 2131296883;
  
  public static final int rl_title = 2131296884;
  
  public static final int rl_top = 2131296885;
  
  public static final int rl_transcribe_center = 2131296886;
  
  public static final int rl_video = 2131296887;
  
  public static final int root_view = 2131296888;
  
  public static final int rotate = 2131296889;
  
  public static final int run_web_layout = 2131296890;
  
  public static final int runningTransitions = 2131296891;
  
  public static final int rv_alarm_clock_list = 2131296892;
  
  public static final int rv_boot_audio_list = 2131296893;
  
  public static final int rv_day = 2131296894;
  
  public static final int rv_sound = 2131296895;
  
  public static final int rv_sound_list = 2131296896;
  
  public static final int save_image_matrix = 2131296897;
  
  public static final int save_non_transition_alpha = 2131296898;
  
  public static final int save_scale_type = 2131296899;
  
  public static final int scene_layoutid_cache = 2131296900;
  
  public static final int screen = 2131296901;
  
  public static final int scroll = 2131296902;
  
  public static final int scrollIndicatorDown = 2131296903;
  
  public static final int scrollIndicatorUp = 2131296904;
  
  public static final int scrollView = 2131296905;
  
  public static final int scrollable = 2131296906;
  
  public static final int scrollview = 2131296907;
  
  public static final int search_badge = 2131296908;
  
  public static final int search_bar = 2131296909;
  
  public static final int search_button = 2131296910;
  
  public static final int search_close_btn = 2131296911;
  
  public static final int search_edit_frame = 2131296912;
  
  public static final int search_go_btn = 2131296913;
  
  public static final int search_mag_icon = 2131296914;
  
  public static final int search_plate = 2131296915;
  
  public static final int search_src_text = 2131296916;
  
  public static final int search_voice_btn = 2131296917;
  
  public static final int select_date = 2131296918;
  
  public static final int select_dialog_listview = 2131296919;
  
  public static final int select_time = 2131296920;
  
  public static final int selected = 2131296921;
  
  public static final int selector_view = 2131296922;
  
  public static final int sequential = 2131296923;
  
  public static final int set_clean = 2131296924;
  
  public static final int set_clean_cache = 2131296925;
  
  public static final int set_clean_cache3 = 2131296926;
  
  public static final int set_exit = 2131296927;
  
  public static final int set_phone = 2131296928;
  
  public static final int set_phone_layout = 2131296929;
  
  public static final int set_phone_number = 2131296930;
  
  public static final int set_state = 2131296931;
  
  public static final int set_to_next = 2131296932;
  
  public static final int set_weibo = 2131296933;
  
  public static final int shortcut = 2131296934;
  
  public static final int showCustom = 2131296935;
  
  public static final int showHome = 2131296936;
  
  public static final int showTitle = 2131296937;
  
  public static final int show_current_layout = 2131296938;
  
  public static final int show_input = 2131296939;
  
  public static final int show_input_layout = 2131296940;
  
  public static final int show_phone_mobile = 2131296941;
  
  public static final int show_phone_next = 2131296942;
  
  public static final int show_phone_title = 2131296943;
  
  public static final int size = 2131296944;
  
  public static final int sl = 2131296945;
  
  public static final int smallLabel = 2131296946;
  
  public static final int small_close = 2131296947;
  
  public static final int small_id = 2131296948;
  
  public static final int snackbar_action = 2131296949;
  
  public static final int snackbar_text = 2131296950;
  
  public static final int snap = 2131296951;
  
  public static final int snapMargins = 2131296952;
  
  public static final int spacer = 2131296953;
  
  public static final int spherical_view = 2131296954;
  
  public static final int split_action_bar = 2131296955;
  
  public static final int spread = 2131296956;
  
  public static final int spread_inside = 2131296957;
  
  public static final int src_atop = 2131296958;
  
  public static final int src_in = 2131296959;
  
  public static final int src_over = 2131296960;
  
  public static final int standard = 2131296961;
  
  public static final int star_appBar = 2131296962;
  
  public static final int star_audio = 2131296963;
  
  public static final int star_cover = 2131296964;
  
  public static final int star_pro_list = 2131296965;
  
  public static final int star_pro_pull = 2131296966;
  
  public static final int star_pro_state = 2131296967;
  
  public static final int star_pro_title = 2131296968;
  
  public static final int star_state = 2131296969;
  
  public static final int star_tab = 2131296970;
  
  public static final int star_view_pager = 2131296971;
  
  public static final int start = 2131296972;
  
  public static final int start_compose_button = 2131296973;
  
  public static final int state = 2131296974;
  
  public static final int status_bar_latest_event_content = 2131296975;
  
  public static final int stretch = 2131296976;
  
  public static final int submenuarrow = 2131296977;
  
  public static final int submit_area = 2131296978;
  
  public static final int surface_container = 2131296979;
  
  public static final int surface_view = 2131296980;
  
  public static final int switch_on_off = 2131296981;
  
  public static final int tabMode = 2131296982;
  
  public static final int tag_transition_group = 2131296983;
  
  public static final int tag_unhandled_key_event_manager = 2131296984;
  
  public static final int tag_unhandled_key_listeners = 2131296985;
  
  public static final int tcaptcha_container = 2131296986;
  
  public static final int tcaptcha_indicator_layout = 2131296987;
  
  public static final int text = 2131296988;
  
  public static final int text2 = 2131296989;
  
  public static final int textSpacerNoButtons = 2131296990;
  
  public static final int textSpacerNoTitle = 2131296991;
  
  public static final int textStart = 2131296992;
  
  public static final int textView = 2131296993;
  
  /**
   * Names sort as strings, not as numbers, so textView10 through textView13 come before textView2.
   * Each entry index still follows this string order.
   */
  public static final int textView10 = 2131296994;
  
  public static final int textView11 = 2131296995;
  
  public static final int textView12 = 2131296996;
  
  public static final int textView13 = 2131296997;
  
  public static final int textView2 = 2131296998;
  
  public static final int textView3 = 2131296999;
  
  public static final int textView4 = 2131297000;
  
  public static final int textView5 = 2131297001;
  
  public static final int textView7 = 2131297002;
  
  public static final int textView9 = 2131297003;
  
  public static final int text_input_password_toggle = 2131297004;
  
  public static final int textinput_counter = 2131297005;
  
  public static final int textinput_error = 2131297006;
  
  public static final int textinput_helper_text = 2131297007;
  
  public static final int texture_view = 2131297008;
  
  public static final int thumb = 2131297009;
  
  public static final int thumbImage = 2131297010;
  
  public static final int time = 2131297011;
  
  public static final int title = 2131297012;
  
  public static final int titleDividerNoCustom = 2131297013;
  
  public static final int title_line = 2131297014;
  
  public static final int title_template = 2131297015;
  
  public static final int today_audio = 2131297016;
  
  public static final int today_bg = 2131297017;
  
  public static final int today_bg_gr = 2131297018;
  
  public static final int today_desc = 2131297019;
  
  public static final int today_state = 2131297020;
  
  public static final int today_title = 2131297021;
  
  public static final int together = 2131297022;
  
  public static final int toolbar = 2131297023;
  
  public static final int top = 2131297024;
  
  public static final int topPanel = 2131297025;
  
  public static final int top_star_bg = 2131297026;
  
  public static final int total = 2131297027;
  
  public static final int touch_outside = 2131297028;
  
  public static final int tp = 2131297029;
  
  public static final int transitionAlpha = 2131297030;
  
  public static final int transitionName = 2131297031;
  
  public static final int transitionPosition = 2131297032;
  
  public static final int transitionTransform = 2131297033;
  
  public static final int transition_current_scene = 2131297034;
  
  public static final int transition_layout_save = 2131297035;
  
  public static final int transition_position = 2131297036;
  
  public static final int transition_scene_layoutid_cache = 2131297037;
  
  public static final int transition_transform = 2131297038;
  
  public static final int tv1 = 2131297039;
  
  public static final int tv2 = 2131297040;
  
  public static final int tv3 = 2131297041;
  
  public static final int tv4 = 2131297042;
  
  public static final int tv5 = 2131297043;
  
  public static final int tv6 = 2131297044;
  
  public static final int tv7 = 2131297045;
  
  public static final int tvRichpushTitle = 2131297046;
  
  public static final int tv_attention = 2131297047;
  
  public static final int tv_auditing = 2131297048;
  
  public static final int tv_boot_audio_name = 2131297049;
  
  public static final int tv_cancel = 2131297050;
  
  public static final int tv_card_set_title_required_fields = 2131297051;
  
  public static final int tv_comment = 2131297052;
  
  public static final int tv_confirm = 2131297053;
  
  public static final int tv_content = 2131297054;
  
  public static final int tv_content_number = 2131297055;
  
  public static final int tv_content_tile = 2131297056;
  
  public static final int tv_countdown = 2131297057;
  
  public static final int tv_current = 2131297058;
  
  public static final int tv_day = 2131297059;
  
  public static final int tv_delete = 2131297060;
  
  public static final int tv_delete_alarm_clock = 2131297061;
  
  public static final int tv_discount_flag = 2131297062;
  
  public static final int tv_duration = 2131297063;
  
  public static final int tv_empty = 2131297064;
  
  public static final int tv_first = 2131297065;
  
  public static final int tv_follow = 2131297066;
  
  public static final int tv_follow_me = 2131297067;
  
  public static final int tv_get_code = 2131297068;
  
  public static final int tv_get_invite_code = 2131297069;
  
  public static final int tv_idol_change_image = 2131297070;
  
  public static final int tv_idol_sound = 2131297071;
  
  public static final int tv_idol_speaking = 2131297072;
  
  public static final int tv_idol_speaking_text = 2131297073;
  
  public static final int tv_index = 2131297074;
  
  public static final int tv_limited_tag = 2131297075;
  
  public static final int tv_line1 = 2131297076;
  
  public static final int tv_line2 = 2131297077;
  
  public static final int tv_mine_constellation = 2131297078;
  
  public static final int tv_mine_gender_and_age = 2131297079;
  
  public static final int tv_more = 2131297080;
  
  public static final int tv_more_number = 2131297081;
  
  public static final int tv_my_comment = 2131297082;
  
  public static final int tv_my_fans = 2131297083;
  
  public static final int tv_my_trends = 2131297084;
  
  public static final int tv_name = 2131297085;
  
  public static final int tv_new_nick = 2131297086;
  
  public static final int tv_nick = 2131297087;
  
  public static final int tv_number = 2131297088;
  
  public static final int tv_old_nick = 2131297089;
  
  public static final int tv_other_comment = 2131297090;
  
  public static final int tv_part = 2131297091;
  
  public static final int tv_praise = 2131297092;
  
  public static final int tv_preview = 2131297093;
  
  public static final int tv_price_discount_tag = 2131297094;
  
  public static final int tv_product_old_price = 2131297095;
  
  public static final int tv_progress = 2131297096;
  
  public static final int tv_recommendations = 2131297097;
  
  public static final int tv_remainder = 2131297098;
  
  public static final int tv_remarks = 2131297099;
  
  public static final int tv_rerecording = 2131297100;
  
  public static final int tv_second1 = 2131297101;
  
  public static final int tv_second2 = 2131297102;
  
  public static final int tv_second3 = 2131297103;
  
  public static final int tv_sell_out_time = 2131297104;
  
  public static final int tv_set = 2131297105;
  
  public static final int tv_set_card = 2131297106;
  
  public static final int tv_share_card = 2131297107;
  
  public static final int tv_sound = 2131297108;
  
  public static final int tv_sound_name = 2131297109;
  
  public static final int tv_star_product_old_price = 2131297110;
  
  public static final int tv_tag = 2131297111;
  
  public static final int tv_telecommunication_duty_agreement = 2131297112;
  
  public static final int tv_third_text = 2131297113;
  
  public static final int tv_time = 2131297114;
  
  public static final int tv_tip = 2131297115;
  
  public static final int tv_title = 2131297116;
  
  public static final int tv_to_set_card = 2131297117;
  
  public static final int tv_transcribe = 2131297118;
  
  public static final int tv_user_change_image = 2131297119;
  
  public static final int tv_user_sound = 2131297120;
  
  public static final int tv_welcome_text = 2131297121;
  
  public static final int uniform = 2131297122;
  
  public static final int unlabeled = 2131297123;
  
  public static final int up = 2131297124;
  
  public static final int updateInfo = 2131297125;
  
  public static final int updateNow = 2131297126;
  
  public static final int update_title = 2131297127;
  
  public static final int upload_btn = 2131297128;
  
  public static final int useLogo = 2131297129;
  
  public static final int user_birth = 2131297130;
  
  public static final int user_edit_birth = 2131297131;
  
  public static final int user_edit_gender = 2131297132;
  
  public static final int user_edit_header = 2131297133;
  
  public static final int user_edit_nick = 2131297134;
  
  public static final int user_edit_state = 2131297135;
  
  public static final int user_gender = 2131297136;
  
  public static final int user_header_img = 2131297137;
  
  public static final int user_nick = 2131297138;
  
  public static final int v_center_line = 2131297139;
  
  public static final int video = 2131297140;
  
  public static final int video_full_container = 2131297141;
  
  public static final int video_item_player = 2131297142;
  
  public static final int video_list = 2131297143;
  
  public static final int video_range_check = 2131297144;
  
  public static final int video_view = 2131297145;
  
  public static final int view = 2131297146;
  
  public static final int view_footer_image = 2131297147;
  
  public static final int view_music_play_all = 2131297148;
  
  public static final int view_music_play_seek = 2131297149;
  
  public static final int view_music_play_time = 2131297150;
  
  public static final int view_music_title = 2131297151;
  
  public static final int view_offset_helper = 2131297152;
  
  public static final int view_product_list = 2131297153;
  
  public static final int view_state = 2131297154;
  
  public static final int visible = 2131297155;
  
  public static final int volume_progressbar = 2131297156;
  
  public static final int waiting_progress = 2131297157;
  
  public static final int web_to_qq = 2131297158;
  
  public static final int web_top = 2131297159;
  
  public static final int webview = 2131297160;
  
  public static final int welcome_ad = 2131297161;
  
  public static final int welcome_ad_text = 2131297162;
  
  public static final int welcome_progress = 2131297163;
  
  public static final int when_playing = 2131297164;
  
  public static final int widget_container = 2131297165;
  
  public static final int withText = 2131297166;
  
  public static final int wrap = 2131297167;
  
  public static final int wrap_content = 2131297168;
  
  public static final int wvPopwin = 2131297169;
  
  /**
   * This is the last entry. Its value is 2131297170 - 2131296256 = 914 = 0x392 above the base, so
   * the class holds 915 ids, indices 0 through 914. A newly added id that sorts before an existing
   * name would shift that name's index and value.
   */
  public static final int zoom = 2131297170;
}

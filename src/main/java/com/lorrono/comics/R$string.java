/*
 * Maps each string resource name to its integer id, for lookups through Android's resource system
 * such as Context.getString or Resources.getString. Ids use the same 0xPPTTEEEE form as the app's
 * other resource tables, with 0x7f as the package byte and 0x05 as the string type byte. Fields
 * are declared in alphabetical order by name, but the entry indices do not follow that order. A
 * small group of entries takes the lowest indices, and a few others sit out of sequence, so an id
 * cannot be worked out from a field's position. Each index from 0x00 through 0xac is used exactly
 * once.
 */
package com.lorrono.comics;

/**
 * Every field is a static final int compile-time constant, so each reader gets the number copied
 * in when it is compiled. A changed value reaches a caller only after that caller is rebuilt
 * against it.
 */
public final class R$string {
		/**
		 * Names starting with UM come first because uppercase letters sort before lowercase ones
		 * in character order. Their indices still do not start at zero: UMAppUpdate through
		 * UMUpdateTitle take 0x0d to 0x19, after the umeng_fb_ group at 0x03 to 0x0c.
		 */
		public static final int UMAppUpdate=0x7f05000d;
		public static final int UMBreak_Network=0x7f05000e;
		public static final int UMDialog_InstallAPK=0x7f05000f;
		public static final int UMGprsCondition=0x7f050010;
		public static final int UMIgnore=0x7f050011;
		public static final int UMNewVersion=0x7f050012;
		public static final int UMNotNow=0x7f050013;
		public static final int UMTargetSize=0x7f050014;
		public static final int UMToast_IsUpdating=0x7f050015;
		/**
		 * UMUpdateCheck is declared between UMToast_IsUpdating (0x15) and UMUpdateContent (0x16),
		 * yet it holds 0x2b, just before about at 0x2c. Its id cannot be inferred from its
		 * neighbours.
		 */
		public static final int UMUpdateCheck=0x7f05002b;
		public static final int UMUpdateContent=0x7f050016;
		public static final int UMUpdateNow=0x7f050017;
		public static final int UMUpdateSize=0x7f050018;
		public static final int UMUpdateTitle=0x7f050019;
		/**
		 * about, at 0x2c, starts the long run whose indices rise by one per field in declaration
		 * order, ending at wifi_network_download_toast_message (0xac). Fields declared inside this
		 * stretch that hold low indices are left out of the count. For example, add_download is
		 * 0x2d and all_download_pause is 0x2e.
		 */
		public static final int about=0x7f05002c;
		public static final int add_download=0x7f05002d;
		public static final int all_download_pause=0x7f05002e;
		public static final int all_download_start=0x7f05002f;
		public static final int all_select=0x7f050030;
		public static final int app_name=0x7f050031;
		public static final int auto_change_dir_toast=0x7f050032;
		public static final int avatar=0x7f050033;
		public static final int birthday=0x7f050034;
		public static final int cancel=0x7f050035;
		public static final int cancel_edit_image_message=0x7f050036;
		public static final int cancel_edit_image_negative=0x7f050037;
		public static final int cancel_edit_image_positive=0x7f050038;
		public static final int cancel_edit_image_title=0x7f050039;
		public static final int change_hand_mode=0x7f05003a;
		public static final int clear=0x7f05003b;
		public static final int clear_download_dialog_message=0x7f05003c;
		public static final int clear_recent_dialog_message=0x7f05003d;
		public static final int comic_type=0x7f05003e;
		public static final int comment=0x7f05003f;
		public static final int comment_content_hint=0x7f050040;
		public static final int comment_post_success=0x7f050041;
		public static final int delete=0x7f050042;
		public static final int delete_select_all_section_message=0x7f050043;
		public static final int delete_select_section_message=0x7f050044;
		public static final int dialog_title_read_port_mode=0x7f050045;
		public static final int dialog_title_set_download_dir=0x7f050046;
		public static final int dialog_title_set_reader_orientation=0x7f050047;
		public static final int direct_read=0x7f050048;
		public static final int disk_no_space_hint=0x7f050049;
		public static final int download_list=0x7f05004a;
		public static final int download_selected=0x7f05004b;
		public static final int edit_profile=0x7f05004c;
		public static final int email_hint=0x7f05004d;
		public static final int error_noconnection_hint=0x7f05004e;
		public static final int error_server_hint=0x7f05004f;
		public static final int error_timeout_hint=0x7f050050;
		public static final int favorite_post_success=0x7f050051;
		public static final int free_size_not_enough=0x7f050052;
		public static final int from=0x7f050053;
		public static final int gender=0x7f050054;
		public static final int left_hand_mode=0x7f050055;
		public static final int lightness=0x7f050056;
		public static final int load_failed=0x7f050057;
		public static final int load_failed_empty=0x7f050058;
		public static final int load_info_failed=0x7f050059;
		public static final int load_section_failed=0x7f05005a;
		public static final int load_section_failed_refresh=0x7f05005b;
		public static final int load_userinfo_error_noconnection_hint=0x7f05005c;
		public static final int load_userinfo_error_timeout_hint=0x7f05005d;
		public static final int loading=0x7f05005e;
		public static final int loading_section_info=0x7f05005f;
		public static final int menu=0x7f050060;
		public static final int mobile_network_download_message=0x7f050061;
		public static final int mobile_network_download_title=0x7f050062;
		public static final int mobile_network_download_toast_message=0x7f050063;
		public static final int mobile_network_message=0x7f050064;
		public static final int mobile_network_title=0x7f050065;
		public static final int more=0x7f050066;
		public static final int mz=0x7f050067;
		public static final int network_invalid_toast=0x7f050068;
		public static final int next_page=0x7f050069;
		public static final int nickname=0x7f05006a;
		public static final int no_data=0x7f05006b;
		public static final int note=0x7f05006c;
		public static final int password_hint=0x7f05006d;
		public static final int please_input_content=0x7f05006e;
		public static final int prev_page=0x7f05006f;
		/**
		 * The from_bottom labels sit at 0x70 to 0x72 within the alphabetical run. The three labels
		 * declared right after them hold 0x00 to 0x02, the lowest string ids. Adjacent
		 * declarations can therefore be far apart in id.
		 */
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f050070;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f050071;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f050072;
		public static final int pull_to_refresh_pull_label=0x7f050000;
		public static final int pull_to_refresh_refreshing_label=0x7f050001;
		public static final int pull_to_refresh_release_label=0x7f050002;
		public static final int quit=0x7f050073;
		public static final int ranking=0x7f050074;
		public static final int read_divide_hint=0x7f050075;
		public static final int read_first_divide_hint=0x7f050076;
		public static final int read_first_merge_hint=0x7f050077;
		public static final int read_menu_hint=0x7f050078;
		public static final int read_next_volume=0x7f050079;
		public static final int read_prev_volume=0x7f05007a;
		public static final int read_setting=0x7f05007b;
		public static final int read_undivide_hint=0x7f05007c;
		public static final int reader_arrived_first_volume=0x7f05007d;
		public static final int reader_arrived_last_volume=0x7f05007e;
		public static final int repassword_hint=0x7f05007f;
		public static final int right_hand_mode=0x7f050080;
		public static final int save=0x7f050081;
		public static final int set_download_dir_success=0x7f050082;
		public static final int set_read_port_mode0=0x7f050083;
		public static final int set_read_port_mode1=0x7f050084;
		public static final int set_reader_orientation_land_success=0x7f050085;
		public static final int set_reader_orientation_port_success=0x7f050086;
		public static final int setting=0x7f050087;
		public static final int share_content=0x7f050088;
		public static final int share_content_plus_tencent=0x7f050089;
		public static final int share_content_plus_weibo=0x7f05008a;
		public static final int share_welfare_content=0x7f05008b;
		public static final int show_category_message_on_lock=0x7f05008c;
		public static final int show_category_negative=0x7f05008d;
		public static final int show_category_positive=0x7f05008e;
		public static final int show_category_title_on_lock=0x7f05008f;
		/**
		 * sign_out_message (0x90), sign_out_title (0x91) and signout (0x92) are three separate
		 * ids. signout comes last because '_' sorts before 'o'.
		 */
		public static final int sign_out_message=0x7f050090;
		public static final int sign_out_title=0x7f050091;
		public static final int signout=0x7f050092;
		public static final int signup_now=0x7f050093;
		public static final int submit_userinfo_error_noconnection_hint=0x7f050094;
		public static final int submit_userinfo_error_timeout_hint=0x7f050095;
		public static final int suggestion_post_failed=0x7f050096;
		public static final int suggestion_post_success=0x7f050097;
		public static final int suggestion_title=0x7f050098;
		public static final int top_bar_button_download=0x7f050099;
		public static final int top_bar_button_reply=0x7f05009a;
		public static final int top_bar_button_topic_detail=0x7f05009b;
		public static final int topic_post_button=0x7f05009c;
		public static final int topic_post_failed=0x7f05009d;
		public static final int topic_post_ing=0x7f05009e;
		public static final int topic_post_success=0x7f05009f;
		public static final int topic_post_title=0x7f0500a0;
		public static final int tucao=0x7f0500a1;
		/**
		 * The umeng_ names draw on more than one index range. umeng_common_ entries mostly take
		 * 0x1a to 0x27, and umeng_fb_ entries take 0x03 to 0x0c and 0x28 to 0x2a.
		 * umeng_common_icon and umeng_fb_powered_by instead fall inside the alphabetical run.
		 */
		public static final int umeng_common_action_cancel=0x7f05001a;
		public static final int umeng_common_action_continue=0x7f05001b;
		public static final int umeng_common_action_info_exist=0x7f05001c;
		public static final int umeng_common_action_pause=0x7f05001d;
		public static final int umeng_common_download_failed=0x7f05001e;
		public static final int umeng_common_download_finish=0x7f05001f;
		public static final int umeng_common_download_notification_prefix=0x7f050020;
		/**
		 * Worked check of the run: tucao is 0xa1 and this field is the next one in the run, so it
		 * gets 0xa2.
		 */
		public static final int umeng_common_icon=0x7f0500a2;
		public static final int umeng_common_info_interrupt=0x7f050021;
		public static final int umeng_common_network_break_alert=0x7f050022;
		public static final int umeng_common_patch_finish=0x7f050023;
		public static final int umeng_common_pause_notification_prefix=0x7f050024;
		public static final int umeng_common_silent_download_finish=0x7f050025;
		public static final int umeng_common_start_download_notification=0x7f050026;
		public static final int umeng_common_start_patch_notification=0x7f050027;
		public static final int umeng_fb_back=0x7f050003;
		public static final int umeng_fb_contact_info=0x7f050004;
		public static final int umeng_fb_contact_info_hint=0x7f050005;
		public static final int umeng_fb_contact_title=0x7f050028;
		public static final int umeng_fb_contact_update_at=0x7f050006;
		public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f050029;
		public static final int umeng_fb_notification_content_formatter_single_msg=0x7f05002a;
		public static final int umeng_fb_notification_ticker_text=0x7f050007;
		/**
		 * Next in the run after umeng_common_icon, so 0xa3.
		 * update_userinfo_error_noconnection_hint then continues at 0xa4.
		 */
		public static final int umeng_fb_powered_by=0x7f0500a3;
		public static final int umeng_fb_reply_content_default=0x7f050008;
		public static final int umeng_fb_reply_content_hint=0x7f050009;
		public static final int umeng_fb_reply_date_default=0x7f05000a;
		public static final int umeng_fb_send=0x7f05000b;
		public static final int umeng_fb_title=0x7f05000c;
		public static final int update_userinfo_error_noconnection_hint=0x7f0500a4;
		public static final int update_userinfo_error_timeout_hint=0x7f0500a5;
		public static final int upper_new=0x7f0500a6;
		public static final int use_volume_page_control_hint=0x7f0500a7;
		public static final int waiting_loading=0x7f0500a8;
		public static final int weibo_max_length_hint=0x7f0500a9;
		public static final int weibosdk_demo_not_support_api_hint=0x7f0500aa;
		public static final int weixin_share_hint=0x7f0500ab;
		/**
		 * Last field and highest index, 0xac = 172, giving 173 string ids in all with none
		 * repeated. No string id above 0x7f0500ac comes from this table.
		 */
		public static final int wifi_network_download_toast_message=0x7f0500ac;
}

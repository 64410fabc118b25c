package com.calvaria.toushi;

public final class R {

	public static final class anim {

		public static final int abc_fade_in = 0x7f010000;
		public static final int abc_fade_out = 0x7f010001;
		public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
		public static final int abc_popup_enter = 0x7f010003;
		public static final int abc_popup_exit = 0x7f010004;
		public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
		public static final int abc_slide_in_bottom = 0x7f010006;
		public static final int abc_slide_in_top = 0x7f010007;
		public static final int abc_slide_out_bottom = 0x7f010008;
		public static final int abc_slide_out_top = 0x7f010009;
		public static final int abc_tooltip_enter = 0x7f01000a;
		public static final int abc_tooltip_exit = 0x7f01000b;
		public static final int balloonscale = 0x7f01000c;
		public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000d;
		public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000e;
		public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01000f;
		public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010010;
		public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010011;
		public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010012;
		public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010013;
		public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010014;
		public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010015;
		public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010016;
		public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010017;
		public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010018;
		public static final int bullet_bottom_dialog_enter = 0x7f010019;
		public static final int bullet_bottom_dialog_exit = 0x7f01001a;
		public static final int cj_pay_activity_add_in_animation = 0x7f01001b;
		public static final int cj_pay_activity_fade_in_animation = 0x7f01001c;
		public static final int cj_pay_activity_fade_out_animation = 0x7f01001d;
		public static final int cj_pay_activity_remove_out_animation = 0x7f01001e;
		public static final int cj_pay_expo_easeout_interpolator = 0x7f01001f;
		public static final int cj_pay_fragment_down_out_animation = 0x7f010020;
		public static final int cj_pay_fragment_up_in_animation = 0x7f010021;
		public static final int cj_pay_quadratic_easein_interpolator = 0x7f010022;
		public static final int cj_pay_slide_in_from_bottom_with_bezier = 0x7f010023;
		public static final int cj_pay_slide_out_to_bottom_with_bezier = 0x7f010024;
		public static final int cj_pay_slide_right_in = 0x7f010025;
		public static final int cycle_7 = 0x7f010026;
		public static final int design_bottom_sheet_slide_in = 0x7f010027;
		public static final int design_bottom_sheet_slide_out = 0x7f010028;
		public static final int design_snackbar_in = 0x7f010029;
		public static final int design_snackbar_out = 0x7f01002a;
		public static final int download_confirm_dialog_slide_right_in = 0x7f01002b;
		public static final int download_confirm_dialog_slide_up = 0x7f01002c;
		public static final int ec_alpha_in = 0x7f01002d;
		public static final int ec_alpha_out = 0x7f01002e;
		public static final int ec_base_enter = 0x7f01002f;
		public static final int ec_base_exit = 0x7f010030;
		public static final int ec_bottom_in = 0x7f010031;
		public static final int ec_bottom_out = 0x7f010032;
		public static final int ec_commerce_activity_in = 0x7f010033;
		public static final int ec_commerce_activity_out = 0x7f010034;
		public static final int ec_commerce_pre_out = 0x7f010035;
		public static final int ec_pop_bottom_in = 0x7f010036;
		public static final int ec_pop_bottom_out = 0x7f010037;
		public static final int ec_pop_slide_in = 0x7f010038;
		public static final int ec_pop_slide_out = 0x7f010039;
		public static final int ec_slide_in = 0x7f01003a;
		public static final int ec_slide_out = 0x7f01003b;
		public static final int ec_zoom_in = 0x7f01003c;
		public static final int ec_zoom_out = 0x7f01003d;
		public static final int fragment_fast_out_extra_slow_in = 0x7f01003e;
		public static final int in = 0x7f01003f;
		public static final int mtrl_bottom_sheet_slide_in = 0x7f010040;
		public static final int mtrl_bottom_sheet_slide_out = 0x7f010041;
		public static final int mtrl_card_lowers_interpolator = 0x7f010042;
		public static final int out = 0x7f010043;
		public static final int shake_button = 0x7f010044;
		public static final int shopping_popup_fade_in = 0x7f010045;
		public static final int shopping_popup_fade_out = 0x7f010046;
		public static final int slide_right_in = 0x7f010047;
		public static final int slide_up = 0x7f010048;
	}

	public static final class animator {

		public static final int design_appbar_state_list_animator = 0x7f020000;
		public static final int design_fab_hide_motion_spec = 0x7f020001;
		public static final int design_fab_show_motion_spec = 0x7f020002;
		public static final int fragment_close_enter = 0x7f020003;
		public static final int fragment_close_exit = 0x7f020004;
		public static final int fragment_fade_enter = 0x7f020005;
		public static final int fragment_fade_exit = 0x7f020006;
		public static final int fragment_open_enter = 0x7f020007;
		public static final int fragment_open_exit = 0x7f020008;
		public static final int linear_indeterminate_line1_head_interpolator = 0x7f020009;
		public static final int linear_indeterminate_line1_tail_interpolator = 0x7f02000a;
		public static final int linear_indeterminate_line2_head_interpolator = 0x7f02000b;
		public static final int linear_indeterminate_line2_tail_interpolator = 0x7f02000c;
		public static final int mtrl_btn_state_list_anim = 0x7f02000d;
		public static final int mtrl_btn_unelevated_state_list_anim = 0x7f02000e;
		public static final int mtrl_card_state_list_anim = 0x7f02000f;
		public static final int mtrl_chip_state_list_anim = 0x7f020010;
		public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f020011;
		public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f020012;
		public static final int mtrl_extended_fab_hide_motion_spec = 0x7f020013;
		public static final int mtrl_extended_fab_show_motion_spec = 0x7f020014;
		public static final int mtrl_extended_fab_state_list_animator = 0x7f020015;
		public static final int mtrl_fab_hide_motion_spec = 0x7f020016;
		public static final int mtrl_fab_show_motion_spec = 0x7f020017;
		public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020018;
		public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f020019;
	}

	public static final class array {

		public static final int branch_integer_array = 0x7f030000;
		public static final int branch_string_array = 0x7f030001;
		public static final int chinese_week_string_array = 0x7f030002;
		public static final int icons = 0x7f030003;
		public static final int lunar_first_of_month = 0x7f030004;
		public static final int lunar_str = 0x7f030005;
		public static final int month_string_array = 0x7f030006;
		public static final int names = 0x7f030007;
		public static final int solar_festival = 0x7f030008;
		public static final int solar_term = 0x7f030009;
		public static final int special_festivals = 0x7f03000a;
		public static final int tradition_festival = 0x7f03000b;
		public static final int trunk_integer_array = 0x7f03000c;
		public static final int trunk_string_array = 0x7f03000d;
		public static final int week_string_array = 0x7f03000e;
		public static final int year_view_week_string_array = 0x7f03000f;
	}

	public static final class bool {

		public static final int abc_action_bar_embed_tabs = 0x7f050000;
		public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
		public static final int mtrl_btn_textappearance_all_caps = 0x7f050002;
	}
}

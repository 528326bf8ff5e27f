package org.app.core;

public final class R {
  private R() {}

  public static final class color {
    public static final int ads_border_color = 0x7f05001b;

    public static final int ads_btn_background_tint = 0x7f05001c;

    public static final int ads_btn_ripple_color = 0x7f05001d;

    public static final int ads_btn_text_color = 0x7f05001e;

    public static final int ads_text_color = 0x7f05001f;

    public static final int black = 0x7f050030;

    public static final int blue = 0x7f050031;

    public static final int blueDark = 0x7f050032;

    public static final int button_text_color_survey = 0x7f05003f;

    public static final int button_tint_survey = 0x7f050040;

    public static final int colorAds = 0x7f05004e;

    public static final int colorAdsButton = 0x7f05004f;

    public static final int colorPrimary = 0x7f050056;

    public static final int color_main = 0x7f05005a;

    public static final int lightTransparent = 0x7f05009e;

    public static final int rating_button = 0x7f050100;

    public static final int rating_desc = 0x7f050101;

    public static final int rating_star = 0x7f050102;

    public static final int rating_title = 0x7f050103;

    public static final int shimmer_base_color = 0x7f05010b;

    public static final int shimmer_highlight_color = 0x7f05010c;

    public static final int survey_main_color = 0x7f05010d;

    public static final int survey_secondary_color = 0x7f05010e;

    public static final int text_des = 0x7f050117;

    public static final int white = 0x7f05011c;

    public static final int yellow = 0x7f05011d;

    private color() {}
  }

  public static final class dimen {
    public static final int ads_app_icon_height = 0x7f060053;

    public static final int ads_app_icon_width = 0x7f060054;

    public static final int ads_border_radius = 0x7f060055;

    public static final int ads_btn_padding_bottom = 0x7f060056;

    public static final int ads_btn_padding_left = 0x7f060057;

    public static final int ads_btn_padding_right = 0x7f060058;

    public static final int ads_btn_padding_top = 0x7f060059;

    public static final int ads_btn_radius = 0x7f06005a;

    public static final int ads_btn_width_max = 0x7f06005b;

    public static final int ads_layout_margin = 0x7f06005c;

    public static final int ads_media_height_min = 0x7f06005d;

    public static final int ads_small_app_icon_height = 0x7f06005e;

    public static final int ads_small_app_icon_width = 0x7f06005f;

    public static final int ads_small_layout_margin = 0x7f060060;

    public static final int shimmer_medium_native_height = 0x7f06022a;

    public static final int shimmer_native_height = 0x7f06022b;

    private dimen() {}
  }

  public static final class drawable {
    public static final int ads_icon = 0x7f070064;

    public static final int background_rating_edit = 0x7f07006b;

    public static final int bg_ads = 0x7f07006c;

    public static final int bg_button_dialog = 0x7f070072;

    public static final int bg_card_ads = 0x7f070075;

    public static final int bg_circle_white = 0x7f070077;

    public static final int bg_cta_button = 0x7f070078;

    public static final int bg_not_now = 0x7f07007d;

    public static final int bg_rating_dialog = 0x7f070081;

    public static final int bg_submit = 0x7f070087;

    public static final int bg_text_survey = 0x7f070088;

    public static final int border_ads = 0x7f07008f;

    public static final int gnt_rounded_corners_shape = 0x7f0700e6;

    public static final int heath = 0x7f0700e9;

    public static final int ic_click_star = 0x7f0700f5;

    public static final int ic_star_disable = 0x7f070128;

    public static final int ic_star_enable = 0x7f070129;

    public static final int rating_circle_pink = 0x7f07015d;

    public static final int solid_10 = 0x7f07015e;

    public static final int solid_30 = 0x7f07015f;

    public static final int solid_bot_20 = 0x7f070160;

    private drawable() {}
  }

  public static final class font {
    public static final int product_sans_bold = 0x7f080000;

    public static final int product_sans_regular = 0x7f080001;

    private font() {}
  }

  public static final class id {
    public static final int ad_advertiser = 0x7f09004e;

    public static final int ad_app_icon = 0x7f09004f;

    public static final int ad_body = 0x7f090050;

    public static final int ad_call_to_action = 0x7f090051;

    public static final int ad_headline = 0x7f090052;

    public static final int ad_media = 0x7f090053;

    public static final int ad_notification_view = 0x7f090054;

    public static final int ad_options_view = 0x7f090055;

    public static final int ad_rating = 0x7f090056;

    public static final int background = 0x7f09006f;

    public static final int bru_app_title = 0x7f090085;

    public static final int bru_icon = 0x7f090086;

    public static final int bru_message = 0x7f090087;

    public static final int bru_title = 0x7f090088;

    public static final int bru_update = 0x7f090089;

    public static final int bru_version_name = 0x7f09008a;

    public static final int btn_rate1 = 0x7f090090;

    public static final int btn_rate2 = 0x7f090091;

    public static final int btn_rate3 = 0x7f090092;

    public static final int btn_rate4 = 0x7f090093;

    public static final int btn_rate5 = 0x7f090094;

    public static final int comment = 0x7f0900b0;

    public static final int constraintLayout = 0x7f0900b3;

    public static final int content = 0x7f0900b6;

    public static final int headline = 0x7f090113;

    public static final int ic_ad = 0x7f090120;

    public static final int icon = 0x7f090121;

    public static final int layout_later = 0x7f090150;

    public static final int linear = 0x7f090157;

    public static final int loadingTv = 0x7f090160;

    public static final int lottieSwipe = 0x7f090164;

    public static final int middle = 0x7f09017e;

    public static final int row_two = 0x7f090216;

    public static final int star_des = 0x7f09024e;

    public static final int submit = 0x7f090259;

    public static final int tv_rating_description = 0x7f0902ae;

    public static final int tv_rating_title = 0x7f0902af;

    private id() {}
  }

  public static final class layout {
    public static final int _dialog_rating = 0x7f0c0000;

    public static final int ads_native_big_1 = 0x7f0c0024;

    public static final int ads_native_big_10 = 0x7f0c0025;

    public static final int ads_native_big_11 = 0x7f0c0026;

    public static final int ads_native_big_12 = 0x7f0c0027;

    public static final int ads_native_big_13 = 0x7f0c0028;

    public static final int ads_native_big_2 = 0x7f0c0029;

    public static final int ads_native_big_3 = 0x7f0c002a;

    public static final int ads_native_big_4 = 0x7f0c002b;

    public static final int ads_native_big_5 = 0x7f0c002c;

    public static final int ads_native_big_6 = 0x7f0c002d;

    public static final int ads_native_big_7 = 0x7f0c002e;

    public static final int ads_native_big_8 = 0x7f0c002f;

    public static final int ads_native_big_9 = 0x7f0c0030;

    public static final int ads_native_medium_21 = 0x7f0c0031;

    public static final int ads_native_medium_22 = 0x7f0c0032;

    public static final int ads_native_small_41 = 0x7f0c0033;

    public static final int ads_native_small_42 = 0x7f0c0034;

    public static final int ads_native_small_43 = 0x7f0c0035;

    public static final int ads_native_small_44 = 0x7f0c0036;

    public static final int bottom_remote_update = 0x7f0c003a;

    public static final int dialog_ads_loading = 0x7f0c0053;

    public static final int dialog_inter_open_ads_loading = 0x7f0c0056;

    public static final int shimmer_banner = 0x7f0c00be;

    public static final int shimmer_mrec = 0x7f0c00bf;

    private layout() {}
  }

  public static final class raw {
    public static final int loading_ads = 0x7f100001;

    public static final int loading_open_ads = 0x7f100002;

    private raw() {}
  }

  public static final class string {
    public static final int _cancel = 0x7f110000;

    public static final int _excellent = 0x7f110001;

    public static final int _later = 0x7f110002;

    public static final int _loading_ads = 0x7f110003;

    public static final int _maybe_later = 0x7f110004;

    public static final int _not_good = 0x7f110005;

    public static final int _notify = 0x7f110006;

    public static final int _ok = 0x7f110007;

    public static final int _please_select_star = 0x7f110008;

    public static final int _quite_ok = 0x7f110009;

    public static final int _rating_comment_hint = 0x7f11000a;

    public static final int _rating_des = 0x7f11000b;

    public static final int _rating_title = 0x7f11000c;

    public static final int _submit = 0x7f11000d;

    public static final int _survey_not_now = 0x7f11000e;

    public static final int _survey_noti_submit = 0x7f11000f;

    public static final int _survey_submit = 0x7f110010;

    public static final int _thank_for_rating = 0x7f110011;

    public static final int _thanks = 0x7f110012;

    public static final int _very_bad = 0x7f110013;

    public static final int _very_good = 0x7f110014;

    public static final int app_display_name = 0x7f110033;

    public static final int app_name = 0x7f110034;

    public static final int welcome_back = 0x7f11015c;

    private string() {}
  }

  public static final class style {
    public static final int AdAttribution = 0x7f120000;

    public static final int AppTheme_Ads = 0x7f120010;

    public static final int DefaultButtonAds = 0x7f1200f9;

    public static final int styleContentFont = 0x7f120302;

    private style() {}
  }

  public static final class xml {
    public static final int network_security_config = 0x7f140002;

    private xml() {}
  }
}

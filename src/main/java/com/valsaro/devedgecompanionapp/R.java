package com.valsaro.devedgecompanionapp;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int slide_in_bottom = 2130772008;
        public static final int slide_in_right = 2130772009;
        public static final int slide_out_bottom = 2130772010;
        public static final int slide_out_left = 2130772011;

        private anim() {
        }
    }

    public static final class attr {
        public static final int pv_alpha = 2130903925;
        public static final int pv_color = 2130903926;
        public static final int pv_count = 2130903927;
        public static final int pv_icon = 2130903928;
        public static final int pv_icon_height = 2130903929;
        public static final int pv_icon_width = 2130903930;
        public static final int pv_interpolator = 2130903931;
        public static final int pv_measure = 2130903932;
        public static final int pv_spawn_period = 2130903933;

        private attr() {
        }
    }

    public static final class color {
        public static final int bg_splash = 2131034145;
        public static final int black = 2131034146;
        public static final int bluetooth = 2131034147;
        public static final int cardBgColor = 2131034156;
        public static final int chart_toggle_selected = 2131034161;
        public static final int colorBg = 2131034162;
        public static final int colorDarkBg = 2131034163;
        public static final int colorDebugWindow = 2131034164;
        public static final int colorPrimary = 2131034165;
        public static final int color_bottom_sheet_bg = 2131034166;
        public static final int color_debug_key = 2131034167;
        public static final int color_debug_time = 2131034168;
        public static final int color_rounded_btn_bg = 2131034169;
        public static final int devices = 2131034219;
        public static final int gray = 2131034228;
        public static final int green = 2131034229;
        public static final int greyish = 2131034230;
        public static final int light_magenta = 2131034233;
        public static final int pulseColor = 2131034730;
        public static final int purple_200 = 2131034731;
        public static final int purple_500 = 2131034732;
        public static final int purple_700 = 2131034733;
        public static final int rb_border_color = 2131034734;
        public static final int rb_selected_border_color = 2131034735;
        public static final int rb_selected_color = 2131034736;
        public static final int rb_unselected_border_color = 2131034737;
        public static final int rb_unselected_color = 2131034738;
        public static final int secondaryBgColor = 2131034741;
        public static final int selector_buzzer_text_color = 2131034746;
        public static final int selector_device_item = 2131034747;
        public static final int selector_status_text_color = 2131034748;
        public static final int separator = 2131034749;
        public static final int settings_body = 2131034750;
        public static final int settings_header = 2131034751;
        public static final int settings_tile_text_color = 2131034752;
        public static final int switch_thumb_selector = 2131034759;
        public static final int switch_thumb_tint = 2131034760;
        public static final int switch_track_selector = 2131034761;
        public static final int switch_track_tint = 2131034762;
        public static final int teal_200 = 2131034763;
        public static final int teal_700 = 2131034764;
        public static final int textColor = 2131034765;
        public static final int text_color = 2131034766;
        public static final int text_color_normal = 2131034767;
        public static final int text_color_pressed = 2131034768;
        public static final int title = 2131034769;
        public static final int transparent = 2131034772;
        public static final int unit_color = 2131034773;
        public static final int unit_text_selector = 2131034774;
        public static final int white = 2131034775;

        private color() {
        }
    }

    public static final class dimen {
        public static final int _10dp = 2131099648;
        public static final int _130dp = 2131099649;
        public static final int _14dp = 2131099650;
        public static final int _15dp = 2131099651;
        public static final int _16dp = 2131099652;
        public static final int _17sp = 2131099653;
        public static final int _18dp = 2131099654;
        public static final int _20dp = 2131099655;
        public static final int _220dp = 2131099656;
        public static final int _24dp = 2131099657;
        public static final int _28dp = 2131099658;
        public static final int _300dp = 2131099659;
        public static final int _30dp = 2131099660;
        public static final int _32dp = 2131099661;
        public static final int _40dp = 2131099662;
        public static final int _4dp = 2131099663;
        public static final int _50dp = 2131099664;
        public static final int _56dp = 2131099665;
        public static final int _5sp = 2131099666;
        public static final int _60dp = 2131099667;
        public static final int _6sp = 2131099668;
        public static final int _70dp = 2131099669;
        public static final int _72dp = 2131099670;
        public static final int _7sp = 2131099671;
        public static final int _80dp = 2131099672;
        public static final int _88dp = 2131099673;
        public static final int _8dp = 2131099674;
        public static final int activity_horizontal_margin = 2131099756;
        public static final int activity_vertical_margin = 2131099757;
        public static final int box_graph_height = 2131099759;
        public static final int card_heading_left_padding = 2131099760;
        public static final int card_heading_top_padding = 2131099761;
        public static final int card_horizontal_padding = 2131099762;
        public static final int card_icon_vertical_padding = 2131099763;
        public static final int card_layout_width = 2131099764;
        public static final int card_sensor_spacing = 2131099765;
        public static final int card_title_text_size = 2131099766;
        public static final int card_top_padding = 2131099767;
        public static final int card_value_padding = 2131099768;
        public static final int design_bottom_navigation_height = 2131099786;
        public static final int intro_extra_line_spacing = 2131099841;
        public static final int intro_text_size = 2131099842;
        public static final int intro_text_small = 2131099843;
        public static final int list_item_spacing = 2131099847;
        public static final int list_item_spacing_half = 2131099848;
        public static final int sensors_text_size = 2131100303;
        public static final int setting_margin_top = 2131100304;
        public static final int setting_text_size = 2131100305;
        public static final int text_size_12 = 2131100307;
        public static final int text_size_14 = 2131100308;
        public static final int text_size_15 = 2131100309;
        public static final int text_size_17 = 2131100310;
        public static final int text_size_24 = 2131100311;
        public static final int zero_dp = 2131100320;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int adaptive_background = 2131165298;
        public static final int adaptive_foreground = 2131165299;
        public static final int bg_bottom_sheet_dialog = 2131165302;
        public static final int btn_rounded = 2131165311;
        public static final int circle_white_bg = 2131165312;
        public static final int debug_selector = 2131165332;
        public static final int devedge_lockup = 2131165338;
        public static final int effect_ripple_magenta = 2131165339;
        public static final int grey_border = 2131165342;
        public static final int home_selector = 2131165343;
        public static final int ic_android_arrow = 2131165344;
        public static final int ic_bluetooth_24 = 2131165345;
        public static final int ic_bluetooth_error = 2131165346;
        public static final int ic_board_icon = 2131165347;
        public static final int ic_button_not_pressed = 2131165348;
        public static final int ic_button_pressed = 2131165349;
        public static final int ic_cancel = 2131165350;
        public static final int ic_documentation = 2131165352;
        public static final int ic_help = 2131165353;
        public static final int ic_icon_add_notification = 2131165354;
        public static final int ic_icon_back_arrow = 2131165355;
        public static final int ic_icon_guide = 2131165356;
        public static final int ic_icon_infrared = 2131165357;
        public static final int ic_icon_wifi_75 = 2131165358;
        public static final int ic_icons_ac_not_plugged_in = 2131165359;
        public static final int ic_icons_air_pressure = 2131165360;
        public static final int ic_icons_battery_half = 2131165361;
        public static final int ic_icons_chat_dots = 2131165362;
        public static final int ic_icons_chevron_right = 2131165363;
        public static final int ic_icons_code = 2131165364;
        public static final int ic_icons_code_selected = 2131165365;
        public static final int ic_icons_connection_signal = 2131165366;
        public static final int ic_icons_home = 2131165367;
        public static final int ic_icons_home_selected = 2131165368;
        public static final int ic_icons_lightbulb = 2131165369;
        public static final int ic_icons_location = 2131165370;
        public static final int ic_icons_location_selected = 2131165371;
        public static final int ic_icons_motion = 2131165372;
        public static final int ic_icons_motion_selected = 2131165373;
        public static final int ic_icons_settings = 2131165374;
        public static final int ic_icons_settings_selected = 2131165375;
        public static final int ic_icons_share = 2131165376;
        public static final int ic_icons_signal_strength = 2131165377;
        public static final int ic_icons_sun = 2131165378;
        public static final int ic_icons_temperature = 2131165379;
        public static final int ic_icons_wifi = 2131165380;
        public static final int ic_icons_wifi_55 = 2131165381;
        public static final int ic_icons_wifi_65 = 2131165382;
        public static final int ic_icons_wifi_75 = 2131165383;
        public static final int ic_icons_wifi_off = 2131165384;
        public static final int ic_launcher_background = 2131165386;
        public static final int ic_launcher_foreground = 2131165387;
        public static final int ic_led_off = 2131165388;
        public static final int ic_light_blue_off = 2131165389;
        public static final int ic_light_blue_on = 2131165390;
        public static final int ic_light_green_off = 2131165391;
        public static final int ic_light_green_on = 2131165392;
        public static final int ic_light_off = 2131165393;
        public static final int ic_light_on = 2131165394;
        public static final int ic_light_red_off = 2131165395;
        public static final int ic_light_red_on = 2131165396;
        public static final int ic_light_white_off = 2131165397;
        public static final int ic_light_white_on = 2131165398;
        public static final int ic_more_icon = 2131165402;
        public static final int ic_more_icon_selected = 2131165403;
        public static final int ic_notification = 2131165408;
        public static final int ic_rgb_b = 2131165409;
        public static final int ic_rgb_g = 2131165410;
        public static final int ic_rgb_gb = 2131165411;
        public static final int ic_rgb_r = 2131165412;
        public static final int ic_rgb_rb = 2131165413;
        public static final int ic_rgb_rg = 2131165414;
        public static final int ic_tools_bluetooth_32 = 2131165415;
        public static final int ic_tools_technology_iot_connect_24 = 2131165416;
        public static final int location_selector = 2131165417;
        public static final int motion_selector = 2131165436;
        public static final int pulse_circle_image = 2131165487;
        public static final int round_button_bg = 2131165488;
        public static final int rounded_top_corner_bg = 2131165489;
        public static final int rounded_video_background = 2131165490;
        public static final int selector_btn_buzzer = 2131165491;
        public static final int selector_btn_status = 2131165492;
        public static final int selector_led_blue = 2131165493;
        public static final int selector_led_green = 2131165494;
        public static final int selector_led_red = 2131165495;
        public static final int selector_led_white = 2131165496;
        public static final int selector_unit_view = 2131165497;
        public static final int settings_selector = 2131165498;
        public static final int unit_regular = 2131165502;
        public static final int unit_selected = 2131165503;

        private drawable() {
        }
    }

    public static final class font {
        public static final int roboto_black = 2131230720;
        public static final int roboto_bold = 2131230721;
        public static final int roboto_light = 2131230722;
        public static final int roboto_medium = 2131230723;
        public static final int roboto_regular = 2131230724;

        private font() {
        }
    }

    public static final class id {
        public static final int about_card = 2131296270;
        public static final int about_title = 2131296271;
        public static final int accel_image = 2131296272;
        public static final int acceleration = 2131296274;
        public static final int action_debugFragment_to_bluetoothNotEnabledBottomSheet = 2131296320;
        public static final int action_debugFragment_to_deviceConnectionBottomSheet = 2131296321;
        public static final int action_environment_sensors_to_graph_fragment = 2131296323;
        public static final int action_homeFragment_self = 2131296324;
        public static final int action_homeFragment_to_bluetoothNotEnabledBottomSheet = 2131296325;
        public static final int action_homeFragment_to_deviceConnectionBottomSheet = 2131296326;
        public static final int action_homeFragment_to_environmentFragment = 2131296327;
        public static final int action_homeFragment_to_ioFragment = 2131296328;
        public static final int action_locationFragment_to_bluetoothNotEnabledBottomSheet = 2131296330;
        public static final int action_locationFragment_to_deviceConnectionBottomSheet = 2131296331;
        public static final int action_motionFragment_to_bluetoothNotEnabledBottomSheet = 2131296337;
        public static final int action_motionFragment_to_deviceConnectionBottomSheet = 2131296338;
        public static final int action_navigation_settings_to_navigation_settings_about_list = 2131296339;
        public static final int air_pressure_card = 2131296346;
        public static final int air_pressure_card_element = 2131296347;
        public static final int air_pressure_title = 2131296348;
        public static final int air_pressure_value = 2131296349;
        public static final int airpressure = 2131296350;
        public static final int ambient_light = 2131296356;
        public static final int ambient_light_card = 2131296357;
        public static final int ambient_light_card_element = 2131296358;
        public static final int ambient_light_value = 2131296359;
        public static final int appBar = 2131296365;
        public static final int appBarLayout = 2131296366;
        public static final int app_description = 2131296367;
        public static final int app_notifi_title = 2131296368;
        public static final int app_version = 2131296369;
        public static final int battery = 2131296379;
        public static final int bluetoothNotEnabledBottomSheet = 2131296384;
        public static final int bluetooth_error_drawer = 2131296385;
        public static final int bluetooth_error_image = 2131296386;
        public static final int bluetooth_off_message = 2131296387;
        public static final int bottom_nav = 2131296389;
        public static final int btn_button_status = 2131296394;
        public static final int btn_connect = 2131296395;
        public static final int btn_do_later = 2131296396;
        public static final int btn_open_privacy = 2131296397;
        public static final int button_press = 2131296399;
        public static final int buzzer_button = 2131296400;
        public static final int buzzer_card = 2131296401;
        public static final int card = 2131296405;
        public static final int cell_card = 2131296407;
        public static final int cell_signal = 2131296408;
        public static final int cell_title = 2131296409;
        public static final int chart_sensor = 2131296418;
        public static final int clToolBar = 2131296423;
        public static final int conditions_title = 2131296431;
        public static final int connected_device_field = 2131296433;
        public static final int connected_mac = 2131296434;
        public static final int connected_name = 2131296435;
        public static final int connected_status = 2131296436;
        public static final int connection_card = 2131296437;
        public static final int coordinator_layout_device_connection = 2131296445;
        public static final int debugFragment = 2131296455;
        public static final int detail_card = 2131296467;
        public static final int deviceButton = 2131296468;
        public static final int deviceConnectionBottomSheet = 2131296469;
        public static final int device_connection = 2131296470;
        public static final int device_drawer = 2131296471;
        public static final int device_drawer_list = 2131296472;
        public static final int device_list = 2131296473;
        public static final int device_mac_address = 2131296474;
        public static final int device_name = 2131296475;
        public static final int disconnect_button = 2131296483;
        public static final int do_not_share_title = 2131296485;
        public static final int drawer_title = 2131296494;
        public static final int env_arrow = 2131296507;
        public static final int env_card = 2131296508;
        public static final int env_title = 2131296509;
        public static final int environmentFragment = 2131296510;
        public static final int environmentSensorFragment = 2131296511;
        public static final int environment_card = 2131296512;
        public static final int faq_title = 2131296517;
        public static final int get_started_description = 2131296534;
        public static final int graph_card = 2131296539;
        public static final int height = 2131296546;
        public static final int homeFragment = 2131296550;
        public static final int home_container = 2131296551;
        public static final int imei = 2131296562;
        public static final int img_add_notification = 2131296563;
        public static final int img_back = 2131296564;
        public static final int img_share = 2131296565;
        public static final int infrared = 2131296570;
        public static final int intro_scroll = 2131296571;
        public static final int ioFragment = 2131296574;
        public static final int io_arrow = 2131296575;
        public static final int io_card = 2131296576;
        public static final int io_title = 2131296577;
        public static final int ir_light_card = 2131296578;
        public static final int ir_light_card_element = 2131296579;
        public static final int ir_light_value = 2131296580;
        public static final int item_pet_layout_imageview = 2131296582;
        public static final int led_card = 2131296588;
        public static final int locationFragment = 2131296599;
        public static final int logo_image = 2131296600;
        public static final int mapFragment = 2131296602;
        public static final int mobile_navigation = 2131296629;
        public static final int motionFragment = 2131296636;
        public static final int motion_container = 2131296638;
        public static final int nav_host_fragment = 2131296664;
        public static final int navigation_settings_about_list = 2131296673;
        public static final int open_settings = 2131296688;
        public static final int popup_do_not_share_title = 2131296704;
        public static final int popup_privacy_center_title = 2131296705;
        public static final int popup_privacy_notice_title = 2131296706;
        public static final int power_card = 2131296709;
        public static final int power_connected = 2131296710;
        public static final int power_title = 2131296711;
        public static final int privacy_center_title = 2131296713;
        public static final int privacy_notice_title = 2131296714;
        public static final int progressBar = 2131296715;
        public static final int pulse_container = 2131296718;
        public static final int pulse_drawer = 2131296719;
        public static final int pulse_frame_layout = 2131296720;
        public static final int pulse_info = 2131296721;
        public static final int pulse_view = 2131296722;
        public static final int rb_1 = 2131296725;
        public static final int rb_2 = 2131296726;
        public static final int reading_title = 2131296727;
        public static final int rg_unit = 2131296730;
        public static final int rgb_led = 2131296731;
        public static final int rv_debug = 2131296739;
        public static final int rv_recent_readings = 2131296740;
        public static final int search_for_devices = 2131296757;
        public static final int select_device = 2131296763;
        public static final int select_device_layout = 2131296764;
        public static final int settingsFragment = 2131296768;
        public static final int settings_card = 2131296769;
        public static final int slogan = 2131296782;
        public static final int status_card = 2131296806;
        public static final int subtitle_buzzer = 2131296811;
        public static final int support_title = 2131296813;
        public static final int switch_blue = 2131296814;
        public static final int switch_green = 2131296815;
        public static final int switch_red = 2131296816;
        public static final int switch_white = 2131296817;
        public static final int temp = 2131296832;
        public static final int temperature_arrow = 2131296833;
        public static final int temperature_card = 2131296834;
        public static final int temperature_card_element = 2131296835;
        public static final int temperature_title = 2131296836;
        public static final int temperature_value = 2131296837;
        public static final int title = 2131296856;
        public static final int title_button_status = 2131296858;
        public static final int title_buzzer = 2131296859;
        public static final int title_rgb_led = 2131296860;
        public static final int toolTitle = 2131296863;
        public static final int tower = 2131296867;
        public static final int txt_about_title = 2131296876;
        public static final int txt_blue = 2131296877;
        public static final int txt_date = 2131296878;
        public static final int txt_green = 2131296879;
        public static final int txt_red = 2131296880;
        public static final int txt_sensor_title = 2131296881;
        public static final int txt_sensor_value = 2131296882;
        public static final int txt_time = 2131296883;
        public static final int txt_title = 2131296884;
        public static final int txt_user_guide = 2131296885;
        public static final int txt_value = 2131296886;
        public static final int txt_white = 2131296887;
        public static final int videoView = 2131296894;
        public static final int video_view_container = 2131296895;
        public static final int white_led = 2131296905;
        public static final int white_led_card = 2131296906;
        public static final int width = 2131296908;
        public static final int wifi = 2131296909;
        public static final int x_acce = 2131296916;
        public static final int y_acce = 2131296919;
        public static final int z_acce = 2131296920;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int activity_pairing = 2131492893;
        public static final int activity_splash = 2131492894;
        public static final int air_pressure_card = 2131492895;
        public static final int ambient_light_card = 2131492896;
        public static final int appbar_home = 2131492897;
        public static final int bluetooth_not_enabled_bottomsheet = 2131492898;
        public static final int connectivity_card = 2131492899;
        public static final int device_connection_bottom_sheet = 2131492916;
        public static final int devices_drawer_view = 2131492917;
        public static final int environment_card = 2131492918;
        public static final int fragment_debug = 2131492919;
        public static final int fragment_environment = 2131492920;
        public static final int fragment_environment_sensor = 2131492921;
        public static final int fragment_home = 2131492922;
        public static final int fragment_i_o = 2131492923;
        public static final int fragment_intro = 2131492924;
        public static final int fragment_location = 2131492925;
        public static final int fragment_motion = 2131492926;
        public static final int fragment_settings = 2131492927;
        public static final int fragment_settings_about_list = 2131492928;
        public static final int io_card = 2131492929;
        public static final int ir_light_card = 2131492930;
        public static final int item_debug_list = 2131492931;
        public static final int item_device_list = 2131492932;
        public static final int item_recent_reading = 2131492933;
        public static final int pop_up_layout = 2131492988;
        public static final int power_card = 2131492989;
        public static final int pulse_drawer_view = 2131492990;
        public static final int temperature_card = 2131492995;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_nav_menu = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int mobile_navigation = 2131755008;

        private navigation() {
        }
    }

    public static final class raw {
        public static final int devedgeappfirstlaunchmovie = 2131886080;
        public static final int mesh_frag = 2131886081;
        public static final int mesh_vert = 2131886082;

        private raw() {
        }
    }

    public static final class string {
        public static final int First_Time_Launch_Shared_Preferences_Key = 2131951616;
        public static final int about = 2131951644;
        public static final int accelerometer = 2131951645;
        public static final int action_spinner = 2131951646;
        public static final int activate_buzzer = 2131951647;
        public static final int air_pressure = 2131951648;
        public static final int air_pressure_label = 2131951649;
        public static final int allow = 2131951650;
        public static final int ambient_light = 2131951651;
        public static final int ambient_light_label = 2131951652;
        public static final int ambient_light_label_fc = 2131951653;
        public static final int app_name = 2131951655;
        public static final int app_notifications = 2131951656;
        public static final int app_settings = 2131951657;
        public static final int app_version_text = 2131951658;
        public static final int battery_reading = 2131951660;
        public static final int blue = 2131951661;
        public static final int bluetooth_icon = 2131951662;
        public static final int bluetooth_off_drawer_message = 2131951663;
        public static final int bluetooth_permissions_reason_sdk_12_plus = 2131951664;
        public static final int bluetooth_permissions_reason_sdk_prior_to_12 = 2131951665;
        public static final int bluetooth_permissions_required = 2131951666;
        public static final int cancel = 2131951673;
        public static final int cd_grey_arrow_pointing_towards_the_right_side = 2131951674;
        public static final int cellular = 2131951675;
        public static final int celsius = 2131951676;
        public static final int celsius_label = 2131951677;
        public static final int close_icon = 2131951682;
        public static final int connect = 2131951701;
        public static final int connected_device = 2131951702;
        public static final int connected_to = 2131951703;
        public static final int connectivity = 2131951704;
        public static final int customer_support = 2131951705;
        public static final int default_property_val = 2131951706;
        public static final int dev_board_version = 2131951707;
        public static final int dev_edge_board = 2131951708;
        public static final int dev_edge_board_mac_address = 2131951709;
        public static final int devices = 2131951710;
        public static final int disconnect = 2131951711;
        public static final int disconnectedState = 2131951712;
        public static final int dismiss = 2131951713;
        public static final int do_it_later = 2131951714;
        public static final int do_it_later_click = 2131951715;
        public static final int dont_allow = 2131951716;
        public static final int dummy_logs = 2131951717;
        public static final int empty_data = 2131951718;
        public static final int environment = 2131951719;
        public static final int fahrenheit = 2131951725;
        public static final int fahrenheit_label = 2131951726;
        public static final int faqs = 2131951727;
        public static final int finger_pushing_button = 2131951728;
        public static final int footcandles_label = 2131951729;
        public static final int grant_location_permission = 2131951730;
        public static final int green = 2131951731;
        public static final int high_temperature_alert = 2131951733;
        public static final int i_o = 2131951734;
        public static final int imei_format = 2131951736;
        public static final int inches_in_mercury_adapter_label = 2131951737;
        public static final int inches_in_mercury_label = 2131951738;
        public static final int infrared_light_label = 2131951739;
        public static final int infrared_light_label_button = 2131951740;
        public static final int io = 2131951741;
        public static final int ir_light_label = 2131951742;
        public static final int label_user_guide = 2131951744;
        public static final int location_permission_needed_message = 2131951745;
        public static final int low_temperature_alert = 2131951746;
        public static final int lumens_label = 2131951747;
        public static final int millibar_adapter_label = 2131951779;
        public static final int millibar_label = 2131951780;
        public static final int msg_bluetooth_connect = 2131951781;
        public static final int msg_bluetooth_searching_message = 2131951782;
        public static final int msg_intro_message_1 = 2131951783;
        public static final int msg_intro_message_2 = 2131951784;
        public static final int msg_intro_title = 2131951785;
        public static final int my_phone = 2131951842;
        public static final int next_arrow = 2131951845;
        public static final int not_connected = 2131951846;
        public static final int not_connected_lowercase = 2131951847;
        public static final int not_plugged_in = 2131951848;
        public static final int not_pressed = 2131951849;
        public static final int notify_me = 2131951850;
        public static final int open_settings = 2131951851;
        public static final int please_select_your_board = 2131951857;
        public static final int plugged_in = 2131951858;
        public static final int power = 2131951859;
        public static final int pressed = 2131951860;
        public static final int privacy_center = 2131951861;
        public static final int privacy_do_not_share = 2131951862;
        public static final int privacy_link = 2131951863;
        public static final int privacy_notice = 2131951864;
        public static final int pushed = 2131951865;
        public static final int recent_readings = 2131951866;
        public static final int red = 2131951867;
        public static final int rgb = 2131951868;
        public static final int rgb_led = 2131951869;
        public static final int searching_for_device = 2131951871;
        public static final int searching_for_devices = 2131951872;
        public static final int select_device = 2131951873;
        public static final int settings_connected_device = 2131951874;
        public static final int share = 2131951875;
        public static final int subtitle_buzzer = 2131951877;
        public static final int temp_label_celsius = 2131951878;
        public static final int temp_label_fahrenheit = 2131951879;
        public static final int temperature = 2131951880;
        public static final int terms_and_conditions = 2131951881;
        public static final int title_button_status = 2131951882;
        public static final int title_buzzer = 2131951883;
        public static final int title_debug = 2131951884;
        public static final int title_home = 2131951885;
        public static final int title_location = 2131951886;
        public static final int title_motion = 2131951887;
        public static final int title_settings = 2131951888;
        public static final int title_temperature_alert = 2131951889;
        public static final int turn_bluetooth_on = 2131951890;
        public static final int url_about_us = 2131951891;
        public static final int url_customer_support = 2131951892;
        public static final int url_faqs = 2131951893;
        public static final int url_privacy_center = 2131951894;
        public static final int url_privacy_do_not_share = 2131951895;
        public static final int url_privacy_notice = 2131951896;
        public static final int url_terms_and_conditions = 2131951897;
        public static final int url_user_guide = 2131951898;
        public static final int version_name_format = 2131951899;
        public static final int white_led = 2131951900;
        public static final int white_led_title = 2131951901;
        public static final int wifi_info = 2131951902;
        public static final int x_0_00 = 2131951903;
        public static final int x_format = 2131951904;
        public static final int xvalue = 2131951905;
        public static final int y_0_00 = 2131951906;
        public static final int y_format = 2131951907;
        public static final int yvalue = 2131951908;
        public static final int z_0_00 = 2131951909;
        public static final int z_format = 2131951910;
        public static final int zvalue = 2131951911;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBottomSheetDialogTheme = 2132017159;
        public static final int AppTheme = 2132017160;
        public static final int AppTheme_NoStatusBar = 2132017161;
        public static final int Body1_Regular_17 = 2132017425;
        public static final int DevEdgeBottomSheetStyle = 2132017429;
        public static final int LightSwitch = 2132017430;
        public static final int Medium_17sp = 2132017450;
        public static final int MenuCardView = 2132017451;
        public static final int Regular_17sp_e20074 = 2132017466;
        public static final int Theme_DevEdgeCompanionApp = 2132017674;
        public static final int popupAnimation = 2132018212;

        private style() {
        }
    }

    public static final class styleable {
        public static final int PulseView_pv_alpha = 0;
        public static final int PulseView_pv_color = 1;
        public static final int PulseView_pv_count = 2;
        public static final int PulseView_pv_icon = 3;
        public static final int PulseView_pv_icon_height = 4;
        public static final int PulseView_pv_icon_width = 5;
        public static final int PulseView_pv_interpolator = 6;
        public static final int PulseView_pv_measure = 7;
        public static final int PulseView_pv_spawn_period = 8;
        public static final int[] PulseView = {R.attr.pv_alpha, R.attr.pv_color, R.attr.pv_count, R.attr.pv_icon, R.attr.pv_icon_height, R.attr.pv_icon_width, R.attr.pv_interpolator, R.attr.pv_measure, R.attr.pv_spawn_period};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132148224;
        public static final int data_extraction_rules = 2132148225;
        public static final int network_security_config = 2132148226;

        private xml() {
        }
    }
}

package com.zenravel.jackpot_view;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int com_google_android_gms_fonts_certs = 0x7f030000;
        public static int com_google_android_gms_fonts_certs_dev = 0x7f030001;
        public static int com_google_android_gms_fonts_certs_prod = 0x7f030002;
    }

    public static final class color {
        private color() {}

        public static int black = 0x7f060002;
        public static int jackpot_icon_background = 0x7f060005;
        public static int purple_200 = 0x7f060008;
        public static int purple_500 = 0x7f060009;
        public static int purple_700 = 0x7f06000a;
        public static int teal_200 = 0x7f06000b;
        public static int teal_700 = 0x7f06000c;
        public static int white = 0x7f06000f;
    }

    public static final class drawable {
        private drawable() {}

        public static int balance = 0x7f080001;
        public static int baseline_account_balance_wallet_24 = 0x7f080002;
        public static int bet_details = 0x7f080003;
        public static int history_24dp_5f6368_fill0_wght400_grad0_opsz24 = 0x7f080004;
        public static int home = 0x7f080005;
        public static int ic_launcher_background = 0x7f08000c;
        public static int ic_launcher_foreground = 0x7f08000d;
        public static int info = 0x7f08000e;
        public static int logout = 0x7f08000f;
        public static int play = 0x7f08001d;
        public static int print = 0x7f08001e;
        public static int report = 0x7f08001f;
        public static int results = 0x7f080020;
        public static int share = 0x7f080021;
        public static int summarize = 0x7f080022;
        public static int time = 0x7f080023;
        public static int warning = 0x7f080024;
        public static int whats_app = 0x7f080025;
        public static int ic_back = 0x7f080026;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;
        public static int jackpot_icon = 0x7f0c0002;
        public static int jackpot_icon_foreground = 0x7f0c0003;
        public static int jackpot_icon_round = 0x7f0c0004;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0e0001;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f0e000c;
        public static int gcm_defaultSenderId = 0x7f0e0012;
        public static int google_api_key = 0x7f0e0013;
        public static int google_app_id = 0x7f0e0014;
        public static int google_crash_reporting_api_key = 0x7f0e0015;
        public static int google_storage_bucket = 0x7f0e0016;
        public static int project_id = 0x7f0e005c;
    }

    public static final class style {
        private style() {}

        public static int Theme_WorkManagerCompressImage = 0x7f0f0008;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f110000;
        public static int data_extraction_rules = 0x7f110001;
        public static int network_security_config = 0x7f110002;
    }
}

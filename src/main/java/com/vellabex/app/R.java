package com.vellabex.app;

public final class R {
    private R() {}

    public static final class style {
        private style() {}
        public static int Theme_VellaBex = 2131886382;
        public static int Theme_VellaBex_Call = 2131886383;
        public static int Theme_VellaBex_Share = 2131886384;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131820574;
        public static int locked_calls_title = 0x7f1101a0;
        public static int locked_calls_body = 0x7f1101a1;
        public static int locked_calls_allow = 0x7f1101a2;
        public static int not_now = 0x7f1101a3;
    }

    public static final class color {
        private color() {}
        public static int window_background = 2131099747;
        public static int ic_launcher_background = 2131099708;
    }

    public static final class drawable {
        private drawable() {}
        public static int brand_logo = 2131230799;
        public static int ic_pip_hangup = 2131230895;
        public static int ic_pip_mic = 2131230896;
        public static int ic_pip_mic_off = 2131230897;
        public static int ic_stat_call = 2131230898;
        public static int ic_stat_message = 2131230899;
        public static int ic_stat_missed_call = 2131230900;
    }

    public static final class xml {
        private xml() {}
        public static int data_extraction_rules = 2132017153;
        public static int _generated_res_locale_config = 2132017152;
    }

    public static final class layout {
        private layout() {}
        public static int editor_player_view = 2131558429;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_monochrome = 2131623938;
    }

    public static final class raw {
        private raw() {}
        public static int send_pop = 2131755057;
        public static int msg_tone_mk_cristal = 2131755050;
        public static int msg_tone_mk_carillon = 2131755049;
        public static int msg_tone_mk_positivo = 2131755056;
        public static int msg_tone_mk_flauta = 2131755051;
        public static int msg_tone_glass = 2131755044;
        public static int msg_tone_mk_pop = 2131755055;
        public static int call_ring_voicemail_strong = 2131755027;
        public static int msg_tone_mk_guitarra = 2131755052;
        public static int msg_tone_mk_campanilla = 2131755048;
        public static int call_ring_mk_oficina = 2131755021;
        public static int call_ring_mk_telefono_antiguo = 2131755022;
        public static int call_ring_voicemail = 2131755026;
        public static int call_ring_modern = 2131755024;
        public static int call_ring_mk_festivo = 2131755016;
        public static int call_ring_mk_timbre_viejo = 2131755023;
        public static int call_ring_uk = 2131755025;
        public static int msg_tone_mk_campanas_alegres = 2131755047;
        public static int msg_tone_mk_arpa = 2131755046;
        public static int msg_tone_mk_marimba = 2131755054;
        public static int msg_tone_mk_magico = 2131755053;
        public static int call_ring_mk_marimba_suave = 2131755019;
        public static int call_ring_mk_despertador = 2131755013;
        public static int call_ring_classic = 2131755010;
        public static int call_ring_alert = 2131755008;
        public static int call_ring_mk_melodia = 2131755020;
        public static int call_ring_calendar = 2131755009;
        public static int call_ring_mk_flauta = 2131755017;
        public static int call_ring_mk_espera = 2131755015;
        public static int call_ring_mk_marimba = 2131755018;
        public static int call_ring_mk_ding_dong = 2131755014;
        public static int call_ring_mk_campana_iglesia = 2131755012;
        public static int msg_tone_mk_anuncio = 2131755045;
        public static int call_ring_mk_alarma_clasica = 2131755011;
    }

}

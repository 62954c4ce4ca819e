package com.vk.push.core;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int vkcm_cacerts_pins = 2131820566;

        private raw() {
        }
    }
}

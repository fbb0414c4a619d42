/* Part of the stand-in for the phone-number sign-in SDK: the login page's look, kept as given. */
package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AuthUIConfig {
    public final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static final class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder set(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setNavText(String text) {
            return set("navText", text);
        }

        public Builder setNavColor(int color) {
            return set("navColor", color);
        }

        public Builder setStatusBarColor(int color) {
            return set("statusBarColor", color);
        }

        public Builder setNavTextColor(int color) {
            return set("navTextColor", color);
        }

        public Builder setNumberColor(int color) {
            return set("numberColor", color);
        }

        public Builder setLogoImgPath(String path) {
            return set("logoImgPath", path);
        }

        public Builder setLogoWidth(int width) {
            return set("logoWidth", width);
        }

        public Builder setLogoHeight(int height) {
            return set("logoHeight", height);
        }

        public Builder setLogBtnText(String text) {
            return set("logBtnText", text);
        }

        public Builder setLogBtnTextColor(int color) {
            return set("logBtnTextColor", color);
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return set("switchAccHidden", hidden);
        }

        public Builder setSwitchAccText(String text) {
            return set("switchAccText", text);
        }

        public Builder setSwitchAccTextColor(int color) {
            return set("switchAccTextColor", color);
        }

        public Builder setPrivacyState(boolean checked) {
            return set("privacyState", checked);
        }

        public Builder setCheckboxHidden(boolean hidden) {
            return set("checkboxHidden", hidden);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            set("appPrivacyOneName", name);
            return set("appPrivacyOneUrl", url);
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            set("appPrivacyBaseColor", baseColor);
            return set("appPrivacyLinkColor", linkColor);
        }

        public Builder setLightColor(boolean light) {
            return set("lightColor", light);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(values));
        }
    }
}

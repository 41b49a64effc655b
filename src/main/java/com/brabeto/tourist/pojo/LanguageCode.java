package com.brabeto.tourist.pojo;

import androidx.annotation.Nullable;

import java.util.HashMap;

public enum LanguageCode {
    EN_US("en_US"), ZH_HK("zh_HK"), ZH_CN("zh_CN");

    /**
     * Filled once in the static block from every constant's code. fromCode is a plain exact-match
     * lookup on this map.
     */
    private static final HashMap<String, LanguageCode> STRING_MAP = new HashMap<String, LanguageCode>();

    static {
        for (LanguageCode cmd : values()) {
            STRING_MAP.put(cmd.code, cmd);
        }
    }

    @Nullable
    public static String toCode(@Nullable LanguageCode lang) {
        return lang == null ? null : lang.code;
    }

    @Nullable
    public static LanguageCode fromCode(@Nullable String code) {
        if (code == null) {
            return null;
        }
        // Matching is exact and case-sensitive: "en_US" gives EN_US, but "en_us" or any unknown
        // code gives null.
        return STRING_MAP.get(code);
    }

    public String getCode() {
        return code;
    }

    private final String code;

    LanguageCode(String code) {
        this.code = code;
    }
}

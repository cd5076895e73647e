package com.renbevia.velderioModule.entities;

import java.util.Locale;

/** App languages by locale code; NON means no language was chosen. */
public enum LanguageTypes {
    NON, en, ru;

    /**
     * The match is exact and case-sensitive. Null, unknown codes and "NON" itself all give NON.
     */
    public static LanguageTypes getLanguageTypeByLocale(String code) {
        for (LanguageTypes type : values()) {
            if (type != NON && type.name().equals(code)) {
                return type;
            }
        }
        return NON;
    }

    public static Locale getLocaleByLanguageType(LanguageTypes type) {
        // NON follows the device's current default locale.
        return type == NON ? Locale.getDefault() : new Locale(type.name());
    }
}

/*
 * Holds the chosen app language, which reads NON until SaveAppSettings.readAppSettingsInfo or
 * another caller stores a value.
 */
package com.renbevia.velderioModule.entities.settings;

import com.renbevia.velderioModule.entities.LanguageTypes;

public class AppSettings {
    private LanguageTypes currentLanguageType = LanguageTypes.NON;

    public LanguageTypes getCurrentLanguageType() { return currentLanguageType; }
    public void setCurrentLanguageType(LanguageTypes currentLanguageType) { this.currentLanguageType = currentLanguageType; }
}

package com.ai.photoart.fx.settings;

/**
 * One entry of the language list: the language code that is saved and applied, and the name shown.
 */
public class LanguageItem {
    private final String language;
    private final String name;

    public LanguageItem(String language, String name) {
        this.language = language;
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }
}

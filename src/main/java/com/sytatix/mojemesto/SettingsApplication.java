/*
 * Holds one city entry parsed from the settings JSON: a header shown as the row title, a link that
 * becomes the stored city user id, and an icon name that forms the crest image URL.
 */
package com.sytatix.mojemesto;

public class SettingsApplication {

    private String settingsheader, settingslink, settingsicon;

    public String getSettingsHeader() {
        return settingsheader;
    }

    public void setSettingsHeader(String settingsheader) {
        this.settingsheader = settingsheader;
    }
    public String getSettingsLink() {
        return settingslink;
    }

    public void setSettingsLink(String settingslink) {
        this.settingslink = settingslink;
    }
    public String getSettingsIcon() {
        return settingsicon;
    }

    public void setSettingsIcon(String settingsicon) {
        this.settingsicon = settingsicon;
    }
}

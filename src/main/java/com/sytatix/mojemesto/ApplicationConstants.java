/*
 * Holds the fixed values the app shares: the backend endpoints for contacts and settings, the base
 * paths that icon and image names are appended to, and the string that ContactsActivity uses as
 * the action of the broadcasts it listens for.
 */
package com.sytatix.mojemesto;

public interface ApplicationConstants {
    public static final String APP_SERVER_URL = "https://www.citybackend.example/insertfcmuser.php";
    public static final String URL_BACKEND_SETTINGS = "https://www.citybackend.example/settings_json.php";
    public static final String URL_BACKEND_CONTACTS = "https://www.citybackend.example/contacts_json.php";
    public static final String URL_SET_SETTINGS = "https://www.citybackend.example/settings_set_json.php";
    /**
     * ContactsActivity registers its refresh receiver for broadcasts whose action equals this
     * string.
     */
    public static final String REGISTRATION_ID = "Moje Mesto";
    public static final String STORE_NAME = "googleplay";
    public static final String VERSION_NAME = "9.20.0";
    public static final String URL_PATH_SETTINGS_ICON = "https://www.citybackend.example/icrests/";
    /**
     * No separator is added here, since callers append the icon name and ".png" straight after
     * this path.
     */
    public static final String URL_PATH_CONTACTS_ICON = "https://www.citybackend.example/icons/contacts";
    public static final String URL_IMAGE_PATH = "https://www.citybackend.example/bottoms/";
}

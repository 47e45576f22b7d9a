package com.sytatix.mojemesto;

public interface ApplicationConstants {
    public static final String APP_SERVER_URL = "http://www.citybackend.example/insertfcmuser.php";
    public static final String URL_BACKEND_SETTINGS = "http://www.citybackend.example/settings_json.php";
    public static final String URL_BACKEND_CONTACTS = "http://www.citybackend.example/contacts_json.php";
    public static final String URL_SET_SETTINGS = "http://www.citybackend.example/settings_set_json.php";
    public static final String REGISTRATION_ID = "Moje Mesto";
    public static final String STORE_NAME = "googleplay";
    public static final String VERSION_NAME = "9.20.0";
    public static final String URL_PATH_SETTINGS_ICON = "http://www.citybackend.example/icrests/";
    public static final String URL_PATH_CONTACTS_ICON = "http://www.citybackend.example/icons/contacts";
    public static final String URL_IMAGE_PATH = "http://www.citybackend.example/bottoms/";
}

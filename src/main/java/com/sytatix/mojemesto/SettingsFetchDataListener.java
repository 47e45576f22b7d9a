/*
 * Callback pair through which SettingsFetchDataTask hands its caller either the parsed city
 * entries or an error message.
 */
package com.sytatix.mojemesto;

import java.util.List;

public interface SettingsFetchDataListener {

    public void onFetchComplete(List<SettingsApplication> data);

    public void onFetchFailure(String msg);
}

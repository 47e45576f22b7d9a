/*
 * Callback contract through which ContactsFetchDataTask reports its parsed list or a failure
 * message.
 */
package com.sytatix.mojemesto;

import java.util.List;

public interface ContactsFetchDataListener {
    public void onFetchComplete(List<ContactsApplication> data);
    public void onFetchFailure(String msg);
}

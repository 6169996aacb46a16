/*
 * Listener for ContactBean contacts: a fetched list or an int error code, success or failure per
 * bean for app adds and deletes, and separate hooks for device-side adds and deletes, with timeout
 * inherited.
 */
package com.dornerex.base.spp.callback;

import com.dornerex.base.entity.ContactBean;

import java.util.List;

public interface ContactCallback extends BaseCallback {

    void onGetContactList(List<ContactBean> contactList);

    void onGetContactListFail(int errCode);

    void onAppDeleteContactSuccess(ContactBean contactBean);
    void onAppDeleteContactFail(ContactBean contactBean);

    void onAppAddContactSuccess(ContactBean contactBean);
    void onAppAddContactFail(ContactBean contactBean);

    void onDeviceAddContact(ContactBean contactBean);
    void onDeviceDelContact(ContactBean contactBean);
}

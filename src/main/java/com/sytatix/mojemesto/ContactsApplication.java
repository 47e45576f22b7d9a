/*
 * A plain holder for one contact entry, made of header, subheader, link and icon name.
 * ContactsFetchDataTask fills it from the JSON keys "title", "message", "link" and "icon" in that
 * order, and the adapters read it to fill rows and build icon URLs.
 */
package com.sytatix.mojemesto;

public class ContactsApplication{

    private String contactsheader;
    private String contactssubheader;
    private String contactslink;
    private String contactsicon;


    public String getContactsHeader(){ return contactsheader;}
    public void setContactsHeader(String contactsheader) {this.contactsheader = contactsheader; }

    public String getContactsSubheader(){ return contactssubheader;}
    public void setContactsSubheader(String contactssubheader) {this.contactssubheader = contactssubheader; }

    public String getContactsLink(){ return contactslink;}
    public void setContactsLink(String contactslink) {this.contactslink = contactslink; }

    public String getContactsIcon(){ return contactsicon;}
    /**
     * This holds only the icon's name, which the adapters wrap into a URL with the icon path and
     * ".png".
     */
    public void setContactsIcon(String contactsicon) {this.contactsicon = contactsicon; }

}

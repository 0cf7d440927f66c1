/*
 * Plain data holder for a card template: a string id, a display name, a description and an int
 * thumbnail, which the background chooser fills with drawable resource ids for Picasso to load.
 */
package com.cynelin.Models;

public class Template {

    private String id;


    private String mName;


    private String mDes;

    private int mThumbnail;

    public int getmThumbnail() {
        return mThumbnail;
    }

    public void setmThumbnail(int mThumbnail) {
        this.mThumbnail = mThumbnail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getmDes() {
        return mDes;
    }

    public void setmDes(String mDes) {
        this.mDes = mDes;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}

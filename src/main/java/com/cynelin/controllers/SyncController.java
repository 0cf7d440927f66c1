/*
 * Holds the Context passed to its constructor and defines no methods.
 */
package com.cynelin.controllers;

import android.content.Context;

public class SyncController {

    private Context context;

    public SyncController(Context context) {
        this.context = context;
    }

}

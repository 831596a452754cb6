/*
 * Binder that only carries a reference to the DimScreenService passed in when it is created.
 */
package com.zennotec;

import android.os.Binder;

public class DimScreenBinder extends Binder {
    final DimScreenService service;
    public DimScreenBinder(DimScreenService service) {
        this.service = service;
    }
}

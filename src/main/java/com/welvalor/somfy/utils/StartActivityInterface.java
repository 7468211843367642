/*
 * Contract for starting activities, with or without a result request code, and for supplying a
 * Context.
 */
package com.welvalor.somfy.utils;

import android.content.Context;
import android.content.Intent;

public interface StartActivityInterface {

    void startActivitySimple(Intent intent);

    void startActivityForResultSimple(Intent intent, int requestCode);

    Context getContextSimple();
}

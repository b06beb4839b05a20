/*
 * Returns the RemoteAction that a RecoverableSecurityException carries for letting the user grant
 * access; that exception class exists from Android 10 (Q).
 */
package com.sky.photoframe;

import android.app.RecoverableSecurityException;
import android.app.RemoteAction;

public abstract class SecurityActionUtils {
    public static RemoteAction extractUserAction(RecoverableSecurityException exception) {
        return exception.getUserAction();
    }
}

/*
 * On any broadcast it ends the session: it finishes the activities ManageActivity tracks, clears
 * the stored token, then opens the login screen.
 */
package com.qualezo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualezo.LoginActivity;
import com.qualezo.base.ManageActivity;
import com.qualezo.utils.LocalUser;

public class LogOutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ManageActivity.finishAll();
        // The token is set to an empty string, not null, and this happens before the login screen
        // starts.
        LocalUser.getInstance().setToken("");
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}

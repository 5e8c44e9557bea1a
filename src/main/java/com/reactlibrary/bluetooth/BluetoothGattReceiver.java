/*
 * A broadcast receiver whose base onReceive only logs the action of each intent it gets and does
 * nothing else with it.
 */
package com.reactlibrary.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The receiver of the local broadcasts that Callback sends; subclasses act on them.
 */
public class BluetoothGattReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BluetoothGattReceiver", "Received " + intent.getAction());
    }
}

/*
 * Binds to the Play Store billing service as soon as it is built and, once connected, reports the
 * result to the host activity. isBillingSupported returns false, so each connection posts
 * onBillingFailed to the UI thread, which pushes the BILLING_FAILED view. The success branch sets
 * the application's isActive flag instead.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import util.Logger;
import res.AdState;

public class BillingConnector {
    private BaseActivity callback;
    private Context context;
    public BillingConnector(Context context) {
        this.context = context;
        // The context must be a BaseActivity; any other context makes this cast throw.
        callback = (BaseActivity) context;
        bindBillingService();
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.e("connected");
            // Runs the check 100 ms later on the thread that received the connection callback.
            new Handler().postDelayed(() -> {


                checkBilling();


            }, 100);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e("disconnected");
        }
    };

    private boolean isBillingSupported(){
        return false;
    }

    private void checkBilling(){
        try {
            if (!isBillingSupported()) {
                Logger.d("billTest fail");

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBillingFailed();
                    }
                });

            } else {
                Logger.d("billTest success");
                MainApplication.getInstance().isActive = true;

            }
        } catch (Exception ex) {
            Logger.log(ex.getMessage());

        }
    }

    private void bindBillingService() {

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The serviceConnection field is initialized before the constructor body runs, so it is
        // ready here; BIND_AUTO_CREATE starts the service if it is not already running.
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    private void onBillingFailed() {
        callback.pushViewById(AdState.BILLING_FAILED);
    }

    public void onStart() {

    }

    public void onStop() {


    }

}

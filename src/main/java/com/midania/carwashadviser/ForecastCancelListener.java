/*
 * Cancelling the progress dialog cancels the given ForecastTask, allowing its background thread to
 * be interrupted.
 */
package com.midania.carwashadviser;

import android.content.DialogInterface;

class ForecastCancelListener implements DialogInterface.OnCancelListener {
    final ForecastTask task;
    
    ForecastCancelListener(ForecastTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}

/*
 * Shows a long toast of the given string resource with the service's base context, and is meant to
 * be run on the main thread through ChangeDownloadDirService's Handler.
 */
package com.lorrono.comics.service;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {

    final ChangeDownloadDirService service;
    final int messageResId;

    ShowToastRunnable(ChangeDownloadDirService service,int messageResId) {
        this.service = service;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        Toast.makeText(service.getBaseContext(),messageResId, Toast.LENGTH_LONG).show();
    }
}

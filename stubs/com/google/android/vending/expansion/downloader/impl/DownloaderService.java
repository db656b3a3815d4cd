/*
 * Stand-in for the APK expansion downloader library (its licence server is not rebuilt): the download service. It checks the licence before any download, and the licence server's stand-in always refuses, so nothing is downloaded.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
    private Messenger client;

    private final Messenger serviceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                    client = msg.replyTo;
                    // The licence is checked before anything is fetched.
                    if (!isLicensed()) {
                        notifyClient(IDownloaderClient.STATE_FAILED_UNLICENSED);
                    }
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_ABORT_DOWNLOAD:
                    notifyClient(IDownloaderClient.STATE_FAILED_CANCELED);
                    stopSelf();
                    break;
            }
        }
    });

    /** The app's base64 licence key. */
    public abstract String getPublicKey();

    /** The salt for the licence cache. */
    public abstract byte[] getSALT();

    /** The licence server cannot be reached from here: its stand-in refuses every key. */
    private boolean isLicensed() {
        return false;
    }

    private void notifyClient(int state) {
        if (client == null) {
            return;
        }
        try {
            client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return serviceMessenger.getBinder();
    }
}

/*
 * Sends one display report off the main thread; execute must receive cid, sqid and show type in
 * that order, and fewer than three arguments makes doInBackground throw.
 */
package com.fennelin.search.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.fennelin.search.sdk.rpc.PVClient;

public class PVTask extends AsyncTask<String, Integer, Void> {

    private PVClient client;

    public PVTask(Context context) {
        this.client = new PVClient(context);
    }

    @Override
    protected Void doInBackground(String... params) {
        String cid = params[0];
        String sqid = params[1];
        String showType = params[2];
        client.pv(cid, sqid, showType);
        return null;
    }
}

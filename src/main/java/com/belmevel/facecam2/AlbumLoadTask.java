/*
 * Runs the image id query off the UI thread, then maps the result on the UI thread to a message
 * code: 2 for null, 1 for an empty list, 0 for items. It then clears the activity's loading state,
 * shows that message, and gives the adapter either the result or an empty list.
 */
package com.belmevel.facecam2;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class AlbumLoadTask extends AsyncTask<Void, Void, List> {
    final AlbumActivity activity;

    AlbumLoadTask(AlbumActivity activity) {
        this.activity = activity;
    }

    protected List loadItems(Void... params) {
        // Runs on the background thread, so queryImageIds must not touch views.
        return activity.queryImageIds();
    }

    protected void onItemsLoaded(List result) {
        // 2: load failed, 1: nothing found, 0: items available
        int message;
        if (result == null) {
            message = 2;
        } else if (result.size() == 0) {
            message = 1;
        } else {
            message = 0;
        }
        activity.setLoading(false);
        activity.showMessage(message);
        if (message == 0) {
            activity.adapter.setItems(result);
        } else {
            // On failure or an empty result, an empty list replaces any earlier items so stale
            // rows are not left on screen.
            activity.adapter.setItems(new ArrayList(0));
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected List doInBackground(Void[] params) {
        return loadItems(params);
    }

    @Override
    protected void onPostExecute(List result) {
        onItemsLoaded(result);
    }
}

/*
 * Final step of loadDownloads: takes the list CallbackTask delivers, makes it the page's
 * displayTasks, shows the empty view only when the list has no items, and hands it to the adapter.
 */
package com.rensarix.vanda.normaldownload;

import android.view.View;
import android.webkit.ValueCallback;

import com.ucweb.common.util.Assert;

import java.util.List;

final class ListLoadCallback implements ValueCallback {
    final DownloadPage page;

    ListLoadCallback(DownloadPage page) {
        this.page = page;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // A value that is not a List leaves the page unchanged.
        if (value instanceof List) {
            this.page.displayTasks = (List)value;
            if (this.page.displayTasks.size() == 0) {
                if (this.page.emptyView != null) {
                    this.page.emptyView.setVisibility(View.VISIBLE);
                }
            } else if (this.page.emptyView != null) {
                this.page.emptyView.setVisibility(View.GONE);
            }
            // With no adapter yet, displayTasks is still updated but nothing is redrawn and
            // dataLoaded keeps its old value.
            if (this.page.adapter != null) {
                Assert.checkNotNull(this.page.displayTasks);
                this.page.adapter.items = this.page.displayTasks;
                this.page.adapter.notifyDataSetChanged();
                this.page.adapter.dataLoaded = true;
            }
        }
    }
}

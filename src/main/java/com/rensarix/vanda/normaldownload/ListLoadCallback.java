package com.rensarix.vanda.normaldownload;

import android.view.View;
import android.webkit.ValueCallback;

import com.ucweb.common.util.Assert;
import com.rensarix.vanda.normaldownload.list.DownloadAdapter;

import java.util.List;

/**
 * Applies a loaded list on the caller's thread: stores it, shows or hides the empty view, then
 * refreshes the adapter.
 */
final class ListLoadCallback implements ValueCallback {
    final DownloadPage page;

    ListLoadCallback(DownloadPage page) {
        this.page = page;
    }

    @Override
    public final void onReceiveValue(Object object) {
        DownloadAdapter downloadAdapter;
        // A value that is not a List is ignored, and the page keeps its old state.
        if (object instanceof List) {
            this.page.displayTasks = (List)object;
            // An empty list shows emptyView; both views may be absent and are null-checked.
            if (this.page.displayTasks.size() == 0) {
                if (this.page.emptyView != null) {
                    this.page.emptyView.setVisibility(View.VISIBLE);
                }
            } else if (this.page.emptyView != null) {
                this.page.emptyView.setVisibility(View.GONE);
            }
            if (this.page.adapter != null) {
                downloadAdapter = this.page.adapter;
                object = this.page.displayTasks;
                Assert.checkNotNull(object);
                downloadAdapter.items = (List)object;
                this.page.adapter.notifyDataSetChanged();
                // dataLoaded is set only after the adapter has its items and has been refreshed.
                this.page.adapter.dataLoaded = true;
            }
        }
    }
}

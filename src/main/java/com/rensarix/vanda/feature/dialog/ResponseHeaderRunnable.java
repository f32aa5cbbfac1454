/*
 * Main-thread step of the URL lookup: HeadRequestCallback posts it with the response headers and
 * free space, and it packs them, in field order, into the four-element array FileInfoCallback
 * reads by index.
 */
package com.rensarix.vanda.feature.dialog;

final class ResponseHeaderRunnable implements Runnable {
    final HeadRequestCallback owner;
    final String contentDisposition;
    final String type;
    final String length;
    final String freeSpace;

    ResponseHeaderRunnable(final HeadRequestCallback owner,
                           final String contentDisposition, final String type, final String length, final String freeSpace) {
        this.owner = owner;
        this.contentDisposition = contentDisposition;
        this.type = type;
        this.length = length;
        this.freeSpace = freeSpace;
    }

    @Override
    public final void run() {
        // Without a callback the values are dropped.
        if (this.owner.callback != null) {
            final String[] info = {
                    contentDisposition,
                    type,
                    length,
                    freeSpace
            };
            this.owner.callback.onReceiveValue(info);
        }
    }
}

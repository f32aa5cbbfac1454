package com.rensarix.vanda.feature.dialog;

/**
 * Packs the headers in the order FileInfoCallback indexes: disposition, type, length, free space.
 * Any of the headers may be null.
 */
final class ResponseHeaderRunnable implements Runnable {
    final HeadRequestCallback owner;
    final String contentDisposition;
    final String type;
    final String length;
    final String path;

    ResponseHeaderRunnable(final HeadRequestCallback owner,
                           final String contentDisposition, final String type, final String length, final String path) {
        this.owner = owner;
        this.contentDisposition = contentDisposition;
        this.type = type;
        this.length = length;
        this.path = path;
    }

    @Override
    public final void run() {
        if (this.owner.callback != null) {
            final String[] info = {
                    contentDisposition,
                    type,
                    length,
                    path
            };
            this.owner.callback.onReceiveValue(info);
        }
    }
}

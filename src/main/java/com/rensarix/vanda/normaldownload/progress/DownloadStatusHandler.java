/*
 * RecyclerView view holder that maps integer download status codes onto a DownloadItemHolder row:
 * progress bar, size text, speed text, and paused or failed state. For status -3,
 * onDownloadProgress also looks up an APK icon in the shared IconCache and loads it in the
 * background on a miss. onActionChanged changes only the displayed mode after an action. Items are
 * read from the adapter by the row's current position.
 */
package com.rensarix.vanda.normaldownload.progress;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.uc.quark.DownloadItem;
import com.uc.quark.filedownloader.util.ResourceProvider;
import com.uc.quark.util.SizeFormatter;
import com.ucweb.common.util.mime.FileUtils;
import com.ucweb.common.util.text.StringUtils;
import com.ucweb.common.util.thread.ThreadUtils;
import com.rensarix.vanda.normaldownload.iconcache.ApkIconLoadTask;
import com.rensarix.vanda.normaldownload.iconcache.IconCache;
import com.rensarix.vanda.normaldownload.iconcache.IconCacheHolder;
import com.rensarix.vanda.normaldownload.iconcache.IconCallback;
import com.rensarix.vanda.normaldownload.iconcache.IconLoadCallbackTask;
import com.rensarix.vanda.normaldownload.iconcache.IconSource;
import com.rensarix.vanda.normaldownload.list.DownloadAdapter;

public final class DownloadStatusHandler extends RecyclerView.ViewHolder {
	DownloadItemHolder holder;
	IconSource iconLoader;
	int lastPercent;
	int lastStatus;
	private DownloadAdapter adapter;
	/**
	 * Filled the first time status 7 arrives and reused afterwards; this class never clears it.
	 */
	private String pendingStatusText;

	public DownloadStatusHandler(DownloadItemHolder holder, DownloadAdapter adapter, IconSource iconLoader) {
		super(holder);
		// The same DownloadItemHolder is the ViewHolder's item view and the target of every update
		// below.
		this.holder = holder;
		this.adapter = adapter;
		this.iconLoader = iconLoader;
	}

	/**
	 * Progress is drawn on a 0..1000 scale. For example, offset 512 of length 2048 gives 0.25 and
	 * then 250. A length of zero or less draws 0, which avoids dividing by zero. The animate flag
	 * chooses between animated and direct progress updates.
	 */
	public final void onDownloadProgress(int status, long offset, long length, long speed, boolean animate, int percent) {
		// Status 1 shows the downloading mode with a fixed text in place of a transfer rate.
		if (status == 1) {
			float precent;
			this.holder.showDownloading();
			this.holder.setTextSpeed(ResourceProvider.get().getString(2131165250));
			if (length <= 0) {
				precent = 0.0F;
			} else {
				precent = (offset) / (float)length;
			}
			if (animate) {
				this.holder.setProgressWithAnimation(precent * 1000);
			} else {
				this.holder.setProgress(precent * 1000);
			}
			this.holder.setTextProgress(SizeFormatter.format(offset) + "/" + SizeFormatter.format(length));
		} else if (status == 2 || status == 6 || status == 5) {
			DownloadItemHolder holder = this.holder;
			String str;
			if (status == 5) {
				str = ResourceProvider.get().getString(2131165243);
			} else {
				str = ResourceProvider.get().getString(2131165231);
			}
			holder.setTextSpeed(str);
		} else if (status == -3) {
			// Status -3 draws progress without animation, then tries to show an APK icon.
			updateProgressBar(offset, length);
			DownloadItemHolder holder = this.holder;
			DownloadItem downloadItem = null;
			// Guards the index. If the position is past the end of the list, downloadItem stays
			// null and no icon is looked up.
			if (adapter.items.size() > holder.getPosition()) {
				downloadItem = adapter.items.get(holder.getPosition());
				if (downloadItem != null) {
					// A known item whose MIME type differs from the apk type returns here, before
					// any tag is attached.
					if (!StringUtils.isEqual(downloadItem.getMimeType(), FileUtils.getMimeType("apk"))) {
						return;
					}
				}
			}
			// Creates a DownloadItemTag on first use and keeps it on the icon view for later
			// binds.
			if (holder.getIconImageView().getTag() == null) {
				holder.getIconImageView().setTag(new DownloadItemTag(adapter));
			}
			IconCallback tag = (IconCallback)holder.getIconImageView().getTag();
			if (downloadItem != null) {
				IconCache cache = IconCacheHolder.getShared();
				String path = downloadItem.getFilePath();
				Drawable drawable = cache.getIcon(path);
				// A cache hit calls back at once on this thread with the holder as key. A miss
				// passes the load task and the callback task to ThreadUtils.execute.
				if (drawable != null) {
					tag.onIconLoaded(path, drawable, holder);
				} else {
					ThreadUtils.execute(new ApkIconLoadTask(cache, path),
							new IconLoadCallbackTask(cache, tag, path, holder));
				}
			}
		} else if (status == 7) {
			// The double negative reads as: if pendingStatusText is empty, load the default text.
			if (!StringUtils.isNotEmpty(this.pendingStatusText)) {
				this.pendingStatusText = ResourceProvider.get().getString(2131165241);
			}
			DownloadItemHolder holder = this.holder;
			// At exactly 100 the text switches to a separate string with no
			// percent suffix.
			if (percent != 100) {
				// For example, percent 42 shows the stored text followed by "(42%)".
				holder.setTextSpeed(this.pendingStatusText +  "(" + percent + "%)");
			} else {
				holder.setTextSpeed(ResourceProvider.get().getString(2131165242));
			}
		} else if (status == 3) {
			// Status 3 shows progress plus a rate. The speed is multiplied by 1024 before
			// formatting, so speed 200 passes 204800 to SizeFormatter.format.
			float precent;
			this.holder.showDownloading();
			if (length <= 0) {
				precent = 0.0F;
			} else {
				precent = (offset) / (float)length;
			}
			if (animate) {
				this.holder.setProgressWithAnimation(precent * 1000);
			} else {
				this.holder.setProgress(precent * 1000);
			}
			this.holder.setTextProgress(SizeFormatter.format(offset) + "/" + SizeFormatter.format(length));
			this.holder.setTextSpeed(SizeFormatter.format(1024L * speed) + "/s");
			switch (status) {
			case 1:
				this.holder.setTextSpeed(ResourceProvider.get().getString(2131165250));
				break;
			case 2:
				this.holder.setTextSpeed(ResourceProvider.get().getString(2131165231));
				break;
			case 6:
				this.holder.setTextSpeed(ResourceProvider.get().getString(2131165244));
				break;
			default:
				break;
			}
		} else {
			// All remaining codes redraw progress directly. Only -2 (paused) and -1 (failed) also
			// change the row's mode.
			updateProgressBar(offset, length);
			switch (status) {
			case -2:
				this.holder.showPaused();
				this.holder.setTextSpeed(ResourceProvider.get().getString(2131165240));
				break;
			case -1:
				DownloadItemHolder failedHolder = this.holder;
				// Reads the current value before the drawable swap so the same progress can be
				// restored.
				int progress = failedHolder.progressBar.getProgress();
				failedHolder.setProgressDrawable(ProgressDrawableType.FAIL);
				// Nudge the progress so the new drawable gets redrawn
				failedHolder.setProgress(progress - 1);
				failedHolder.setProgress(progress);
				failedHolder.speedText.setTextColor(failedHolder.failColor);
				failedHolder.speedText.setText(failedHolder.getResources().getString(2131165233));
				// After a failure, the row's action is set to START.
				failedHolder.setStatus(DownloadActionStatus.START);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Only -2, 1 and 3 change the row. -2 sets the paused text and mode, and 1 and 3 show
	 * downloading without touching progress.
	 */
	public final void onActionChanged(int status) {
		switch (status) {
		default: 
			break;
		case -2:
			this.holder.setTextSpeed(ResourceProvider.get().getString(2131165240));
			this.holder.showPaused();
			break;
		case 1:
			this.holder.showDownloading();
			break;
		case 3:
			this.holder.showDownloading();
			break;
		}
	}

	/**
	 * Non-animated form of the same 0..1000 calculation. The long arguments arrive widened to
	 * float and are cast back to long for the size text.
	 */
	private void updateProgressBar(float offset, float length) {
		float precent;
		if (length <= 0.0F) {
			precent = 0.0F;
		} else {
			precent = offset / length;
		}
		this.holder.setProgress(precent * 1000);
		this.holder.setTextProgress(SizeFormatter.format((long) offset) + "/" + SizeFormatter.format((long) length));
	}
}

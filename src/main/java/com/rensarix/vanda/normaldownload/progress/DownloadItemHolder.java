/*
 * Holds the views of one download row and the action a tap on it will take. The adapter calls bind
 * for each position, which resets the name, icon, speed text and checkbox and derives the action
 * from the engine's status code. DownloadStatusHandler then updates progress, speed and colors
 * through the setters. The bound position is kept so click handling and async icon loading can map
 * the view back to its item.
 */
package com.rensarix.vanda.normaldownload.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uc.quark.DownloadItem;
import com.rensarix.vanda.R;

/**
 * The row view of one download (layout item_download); DownloadStatusHandler drives it.
 */
public final class DownloadItemHolder extends LinearLayout {
    ProgressBar progressBar;
    TextView speedText;
    int failColor;
    public TextView nameText;
    public CheckBox checkBox;
    public View deleteButton;
    public DownloadActionStatus status;
    private TextView progressText;
    private ImageView icon;
    /**
     * The speed text's color as inflated; showDownloading and showPaused restore it.
     */
    private int normalColor;
    /**
     * Null until the first setProgressDrawable call, so that call always loads a drawable.
     */
    private ProgressDrawableType drawableType;
    /**
     * The adapter position last bound. DownloadItemTag compares it with the list to drop stale
     * icons.
     */
    private int position;

    /**
     * Layout inflation uses this two-argument constructor.
     */
    public DownloadItemHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        failColor = context.getColor(R.color.download_fail);
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation finishes, so the lookups happen here and not in
        // the constructor. Each id must exist in item_download.
        super.onFinishInflate();
        nameText = (TextView) findViewById(R.id.download_name);
        icon = (ImageView) findViewById(R.id.download_icon);
        checkBox = (CheckBox) findViewById(R.id.download_check);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        progressText = (TextView) findViewById(R.id.download_size);
        speedText = (TextView) findViewById(R.id.download_speed);
        deleteButton = findViewById(R.id.download_delete);
        // Read before any setTextColor call, so it holds the layout's own color.
        normalColor = speedText.getCurrentTextColor();
    }

    /**
     * Shows the item at position before its status is applied.
     */
    public void bind(DownloadItem item, int position, boolean editMode) {
        this.position = position;
        nameText.setText(item.getFilename());
        icon.setImageResource(R.drawable.ic_download_file);
        // Clears the previous item's speed, because RecyclerView reuses row views.
        speedText.setText("");
        checkBox.setChecked(Boolean.TRUE.equals(item.checked));
        if (editMode) {
            showEditMode();
        } else {
            hideEditMode();
        }
        int code = item.getStatus();
        // Maps the engine code: -3 (completed) gives OPEN, -2 (paused) or -1 (failed) gives START,
        // any other gives PAUSE. For example, code 3 (progress) gives PAUSE, so a tap pauses the
        // task.
        setStatus(code == -3 ? DownloadActionStatus.OPEN
                : code == -2 || code == -1 ? DownloadActionStatus.START : DownloadActionStatus.PAUSE);
    }

    public int getPosition() {
        return position;
    }

    public ImageView getIconImageView() {
        return icon;
    }

    public void showDownloading() {
        setStatus(DownloadActionStatus.PAUSE);
        setProgressDrawable(ProgressDrawableType.NORMAL);
        speedText.setTextColor(normalColor);
    }

    public void showPaused() {
        setStatus(DownloadActionStatus.START);
        setProgressDrawable(ProgressDrawableType.NORMAL);
        speedText.setTextColor(normalColor);
    }

    public void showEditMode() {
        checkBox.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
    }

    public void hideEditMode() {
        checkBox.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
    }

    public void setStatus(DownloadActionStatus status) {
        this.status = status;
    }

    public void setProgressDrawable(ProgressDrawableType type) {
        // Skips reloading the drawable when the type is unchanged, because status updates arrive
        // often.
        if (type != drawableType) {
            drawableType = type;
            progressBar.setProgressDrawable(getContext().getDrawable(
                    type == ProgressDrawableType.FAIL ? R.drawable.progress_fail : R.drawable.progress_normal));
        }
    }

    /** progress is on the bar's 0..1000 scale. */
    public void setProgress(float progress) {
        // The cast truncates: 456.9 shows as 456 out of 1000.
        progressBar.setProgress((int) progress);
    }

    public void setProgressWithAnimation(float progress) {
        // Sets the same value, animated by ProgressBar's two-argument setProgress.
        progressBar.setProgress((int) progress, true);
    }

    public void setTextProgress(String text) {
        progressText.setText(text);
    }

    public void setTextSpeed(String text) {
        speedText.setText(text);
    }
}

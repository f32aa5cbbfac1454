/*
 * Builds the app's task dialogs. showDownloadDialog lays out the download form and wires this
 * package's listeners around shared state: a one-slot confirmed flag and a six-slot info array
 * that the URL watcher, its lookup callbacks, the seek bar and the save-path dialog fill in and
 * the OK button reads to create the task. Setting a URL starts a lookup that fills the name and
 * size fields. showNumberDialog asks for one number and leaves checking it to
 * MaxSizeConfirmListener.
 */
package com.rensarix.vanda.feature.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.ucweb.common.util.text.StringUtils;
import com.rensarix.vanda.IconType;
import com.rensarix.vanda.R;

public final class TaskDialogHelper {

    /**
     * Same dialog as showDownloadDialog with no user agent or cookie and the browser shortcut
     * enabled.
     */
    public static void showUrlDialog(final Activity activity, final String shareUrl, final ValueCallback callback) {
        showDownloadDialog(activity, shareUrl, "", "", true, callback);
    }

    /**
     * allowBrowser shows the browser icon and enables its click; userAgent and cookie are used
     * only when OK creates the task.
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    public static void showDownloadDialog(final Activity activity, final String shareUrl, final String userAgent, final String cookie, final boolean allowBrowser, final ValueCallback callback) {
        // Arrays let every listener hold the same reference, so values written during lookup are
        // seen by the OK listener later.
        final boolean[] confirmed = {false};
        // file name, file type, -, seek value, save path input, save path text
        final String[] info = {"", "", "", "0", "", ""};

        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.view_download, null);
        final AppCompatEditText urlInput = (AppCompatEditText) view.findViewById(R.id.task_download_input);
        final AppCompatEditText nameInput = (AppCompatEditText) view.findViewById(R.id.task_download_name);
        final TextView infoText = (TextView) view.findViewById(R.id.task_download_info);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.info_progress);
        final AppCompatSeekBar progressSeek = (AppCompatSeekBar) view.findViewById(R.id.task_download_progress);
        final TextView progressText = (TextView) view.findViewById(R.id.task_download_progress_text);
        final ImageView savePathIcon = (ImageView) view.findViewById(R.id.ic_task_download_path);
        final ImageView browserIcon = (ImageView) view.findViewById(R.id.ic_task_browser);

        savePathIcon.setImageDrawable(IconType.getDrawable(IconType.SETTINGS.iconName));
        browserIcon.setImageDrawable(IconType.getDrawable(IconType.WEBBROWSER.iconName));
        browserIcon.setVisibility(allowBrowser ? View.VISIBLE : View.INVISIBLE);

        // Label and seek bar start from ProgressCounter.getCount(); info[3] is not set from it and
        // stays "0" until a drag ends.
        final int progress = ProgressCounter.getCount();
        final String progressHint = activity.getString(R.string.task_download_progress);
        progressText.setText(progressHint + progress);
        // setMax comes before setProgress because the seek bar clamps progress to its current max;
        // a count above 64 shows as 64.
        progressSeek.setMax(64);
        progressSeek.setProgress(progress);
        final ProgressSeekListener progressListener = new ProgressSeekListener(progressText, progressHint, info);
        progressSeek.setOnSeekBarChangeListener(progressListener);

        // The spinner stays hidden until UrlTextWatcher starts a request.
        progressBar.setVisibility(View.INVISIBLE);
        savePathIcon.setOnClickListener(new SavePathDialogListener(activity, info));
        final UrlTextWatcher urlTextWatcher = new UrlTextWatcher(progressBar, activity, nameInput, urlInput, infoText, info, confirmed);
        urlInput.addTextChangedListener(urlTextWatcher);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.a();
        // Both buttons report to the same callback: cancel through DismissListener, OK through
        // CreateTaskConfirmListener.
        builder.setNegativeButton(activity.getString(R.string.cancel), new DismissListener(callback));
        // The OK listener gets urlInput as its URL argument, so the task's first argument is
        // whatever the URL field holds.
        builder.setPositiveButton(activity.getString(R.string.ok), new CreateTaskConfirmListener(confirmed, nameInput, info, urlInput, userAgent, cookie, callback));
        // The watcher is already attached, so this setText starts the lookup as the dialog opens;
        // with no shareUrl nothing is fetched until the user types.
        if (StringUtils.isNotEmpty(shareUrl)) {
            urlInput.setText(shareUrl);
        }

        // The dialog is created before the browser listener because ActionClickListener needs it
        // to dismiss.
        final AlertDialog dialog = builder.create();
        browserIcon.setOnClickListener(new ActionClickListener(allowBrowser, shareUrl, dialog));
        dialog.show();
    }

    /**
     * The default value only appears in the hint text; the title goes into the error text view,
     * and limit is the largest number the OK listener accepts.
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    public static void showNumberDialog(final AppCompatActivity activity, final String title, final String label, final int defaultPerSize, final String unit, final String hint, final long limit, final ValueCallback callback) {
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.view_new, null);
        final TextView perSizeSuffix = (TextView) view.findViewById(R.id.task_download_name);
        perSizeSuffix.setText(activity.getString(R.string.dialog_input_hint));
        final TextView errorText = (TextView) view.findViewById(R.id.new_task_error);
        errorText.setText(title);
        final AppCompatEditText perSizeInput = (AppCompatEditText) view.findViewById(R.id.task_download_input);
        perSizeInput.setHint(activity.getString(R.string.def_per_size) + defaultPerSize);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view).a().setNegativeButton(activity.getString(R.string.cancel), null).
                setPositiveButton(activity.getString(R.string.ok), new MaxSizeConfirmListener(perSizeInput, limit, activity, hint, label, unit, callback));
        builder.show();
    }
}

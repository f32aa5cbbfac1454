// Stand-in for the StorageChooser library: a dialog that browses folders, starting at the primary storage,
// and hands the chosen folder's path to onSelectListener.
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StorageChooser {

    public static OnSelectListener onSelectListener;

    private final Activity activity;
    private File folder = Environment.getExternalStorageDirectory();

    StorageChooser(Activity activity) {
        this.activity = activity;
    }

    /** Shows the dialog: ".." goes up, a folder name enters it, OK picks the folder shown in the title. */
    public void show() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(list)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(folder.getAbsolutePath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            String name = adapter.getItem(position);
            File next = name.equals("..") ? folder.getParentFile() : new File(folder, name);
            if (next != null && next.canRead()) {
                folder = next;
                show(dialog, adapter);
            }
        });
        show(dialog, adapter);
        dialog.show();
    }

    private void show(AlertDialog dialog, ArrayAdapter<String> adapter) {
        List<String> names = new ArrayList<>();
        File[] children = folder.listFiles(File::isDirectory);
        if (children != null) {
            for (File child : children) {
                names.add(child.getName());
            }
        }
        Collections.sort(names);
        if (folder.getParentFile() != null) {
            names.add(0, "..");
        }
        adapter.clear();
        adapter.addAll(names);
        dialog.setTitle(folder.getAbsolutePath());
    }

    public static final class Builder {

        public Activity activity;
        // Option flags and type the callers set; this chooser always browses folders ("dir").
        public boolean b;
        public boolean c;
        public boolean d;
        public boolean e;
        public String type;

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(activity);
        }
    }

    /** Hears the path of the chosen folder. */
    public interface OnSelectListener {
        void onSelect(String path);
    }
}

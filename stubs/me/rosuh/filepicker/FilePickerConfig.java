// Stand-in for the AndroidFilePicker library (me.rosuh.filepicker): the request built by
// FilePickerManager.from(activity). c(requestCode) opens the picker screen for a result.
package me.rosuh.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FilePickerConfig {

    private final Context activity;

    public FilePickerConfig(Context activity) {
        this.activity = activity;
    }

    /** One file only: a tap on a file ends the pick (the only mode of this stand-in). */
    public FilePickerConfig b() {
        return this;
    }

    public void c(int requestCode) {
        ((Activity) activity).startActivityForResult(new Intent(activity, FilePickerActivity.class), requestCode);
    }
}

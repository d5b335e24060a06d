// Stand-in for the AndroidFilePicker library (me.rosuh.filepicker): FilePickerManager, its
// single instance e. a(activity) starts a request, e() gives the paths the last pick returned.
package me.rosuh.filepicker.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.FilePickerConfig;

public class f {

    public static final f e = new f();

    private final List<String> data = new ArrayList<>();

    private f() {
    }

    public FilePickerConfig a(Context activity) {
        return new FilePickerConfig(activity);
    }

    /** The paths chosen by the last pick that ended with RESULT_OK. */
    public List<String> e() {
        return new ArrayList<>(data);
    }

    /** Kept by the picker screen when the user has chosen. */
    public void saveData(List<String> paths) {
        data.clear();
        data.addAll(paths);
    }
}

// Stand-in for the AndroidFilePicker library (me.rosuh.filepicker): its picker screen, for one
// file. A plain list of the folders and files under external storage; a tap opens a folder or
// chooses a file. The path goes to FilePickerManager (f.e) and the screen ends with RESULT_OK.
package me.rosuh.filepicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.rosuh.filepicker.b.f;

public class FilePickerActivity extends Activity {

    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private File root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onPick(entries.get(position)));
        setContentView(list);
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    private void show(File folder) {
        entries.clear();
        adapter.clear();
        if (!folder.equals(root)) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] files = folder.listFiles();
        if (files != null) {
            // Folders first, then files, each by name.
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                entries.add(file);
                adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onPick(File file) {
        if (file.isDirectory()) {
            show(file);
        } else {
            f.e.saveData(Collections.singletonList(file.getAbsolutePath()));
            setResult(RESULT_OK);
            finish();
        }
    }
}

// Stand-in for the EasyPhotos photo picker library (com.huantansheng.easyphotos): the album
// builder. start (l) asks the system picker for images (and videos after e()), then reports the
// chosen files' paths to the callback, or a() when nothing was chosen.
package com.huantansheng.easyphotos.models.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.c.b_2;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AlbumBuilder {

    private static final String TAG = "com.huantansheng.easyphotos.holder";

    private final Context context;
    private int count = 1;
    private boolean video;

    public AlbumBuilder(Context context) {
        this.context = context;
    }

    /** Offers videos as well as images. */
    public AlbumBuilder e() {
        video = true;
        return this;
    }

    /** The most items that may be chosen. */
    public AlbumBuilder g(int count) {
        this.count = count;
        return this;
    }

    /** The FileProvider authority for camera shots; the system picker needs none. */
    public AlbumBuilder h(String authority) {
        return this;
    }

    /** Opens the picker; the result goes to the callback. */
    public void l(b_2 callback) {
        HolderFragment fragment = new HolderFragment();
        fragment.callback = callback;
        fragment.count = count;
        fragment.video = video;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class HolderFragment extends Fragment {
        private static final int REQUEST = 0x3A1;
        b_2 callback;
        int count;
        boolean video;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Re-created after a process death: there is nobody left to answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(video ? "*/*" : "image/*");
            if (video) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
            startActivityForResult(intent, REQUEST);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST) {
                return;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ArrayList<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getClipData() != null) {
                    // The system picker has no maximum, so picks past count are dropped here
                    // without telling the user; the library's own album instead stops the user
                    // from choosing more than count.
                    for (int i = 0; i < data.getClipData().getItemCount() && uris.size() < count; i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            ArrayList<Photo> photos = new ArrayList<>();
            for (Uri uri : uris) {
                String path = pathOf(uri);
                if (path != null) {
                    photos.add(new Photo(uri, path));
                }
            }
            if (photos.isEmpty()) {
                callback.a();
            } else {
                // isOriginal is always false here, while the library passes whether the user
                // ticked its original-image option.
                callback.b(photos, false);
            }
        }

        /**
         * The file behind a uri: a file uri's own path, the media store's path column, or else a
         * copy in the cache folder.
         */
        private String pathOf(Uri uri) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return uri.getPath();
            }
            ContentResolver resolver = requireContext().getContentResolver();
            String name = "picked_" + System.currentTimeMillis();
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                        return cursor.getString(data);
                    }
                    int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (display >= 0 && cursor.getString(display) != null) {
                        name = new File(cursor.getString(display)).getName();
                    }
                }
            } catch (Exception ignored) {
            }
            File copy = new File(requireContext().getCacheDir(), name);
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return copy.getAbsolutePath();
            } catch (Exception e) {
                return null;
            }
        }
    }
}

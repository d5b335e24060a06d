/*
 * A drop-down list of albums. The constructor inflates pop_album, whose root is the RecyclerView,
 * and sets it up once. showPop installs a fresh adapter over the given list and shows the popup
 * under the anchor. Each row shows the entry's cover, name and size, and a tap dismisses the
 * popup, then passes the row's position to the SelectListener.
 */
package com.alroren.transmissiontwo.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anzhuohuanji.gyzysfc.R;
import com.alroren.transmissiontwo.entitys.ImageFileEntity;
import com.brarefen.common.ui.popup.PopupCallbacks;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The album list under the album name: cover, name and count of each album. A tap reports the
 * album's index in the list and closes the popup.
 */
public class AlbumPopup extends PopupWindow {

    private final Context context;
    private final RecyclerView recycler;

    public AlbumPopup(Context context) {
        // Full width, as tall as its content, and focusable so it takes input while shown.
        super(LayoutInflater.from(context).inflate(R.layout.pop_album, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // The cast requires the root view of pop_album to be a RecyclerView.
        recycler = (RecyclerView) getContentView();
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // Opaque white background; with outside touches enabled as well, a tap outside the popup
        // closes it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    public void showPop(View anchor, List<ImageFileEntity> list, PopupCallbacks.SelectListener listener) {
        // A null list shows nothing and leaves any earlier adapter in place.
        if (list == null) {
            return;
        }
        // Each call makes a new adapter holding this list and listener. Later changes to the list
        // are not announced, so showing updated albums needs another showPop call.
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An anonymous ViewHolder is enough because views are looked up by id on each
                // bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageFileEntity ent = list.get(position);
                // The cover is the entry's path, loaded with Glide.
                Glide.with(context).load(ent.getPath()).into((ImageView) holder.itemView.findViewById(R.id.iv_cover));
                ((TextView) holder.itemView.findViewById(R.id.tv_album_name)).setText(ent.getName());
                ((TextView) holder.itemView.findViewById(R.id.tv_album_size)).setText(String.valueOf(ent.getSize()));
                // The popup is dismissed first, then the selection is reported; the position is
                // read at tap time rather than captured at bind.
                holder.itemView.setOnClickListener(v -> {
                    dismiss();
                    listener.onSelect(holder.getAdapterPosition());
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
        showAsDropDown(anchor);
    }
}

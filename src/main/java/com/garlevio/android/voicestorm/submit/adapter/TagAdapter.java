/*
 * Lists post tags as checkbox rows. The tags are copied from PostTagCache when the adapter is
 * created, and selection is read from and written to TagSelection. Because the list is copied,
 * later changes to the cache do not appear until a new adapter is made.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.databinding.TagItemBinding;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.category.TagSelection;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    //source references
    private TagSelection selection;
    private Context context;

    //data source
    private List<DsApiPostTag> tags;

    class TagViewHolder extends RecyclerView.ViewHolder {

        TagItemBinding binding;

        public TagViewHolder(@NonNull TagItemBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }

        public void bind(DsApiPostTag tag, boolean selected) {
            binding.checkbox.setChecked(selected);
            // A row click flips the checkbox and writes the new state. For example, clicking an
            // unchecked row checks it and calls setSelected(tag, true).
            binding.getRoot().setOnClickListener((v -> {
                boolean checked = binding.checkbox.isChecked();
                binding.checkbox.setChecked(!checked);
                selection.setSelected(tag, !checked);
            }));
        }
    }

    public TagAdapter(Context context, TagSelection selection) {
        this.context = context;
        // A null tag list in the cache gives an empty list, so getItemCount returns 0 instead of
        // failing.
        if (PostTagCache.getInstance().getTags() != null) {
            this.tags = new ArrayList<>(PostTagCache.getInstance().getTags());
        } else {
            this.tags = new ArrayList<>();
        }
        this.selection = selection;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        // Binding variables are set on every bind because holders are recycled. The checked state
        // then comes from selection.isSelected for this tag.
        holder.binding.setTagGroup(this.selection);
        holder.binding.setTag(tags.get(position));
        holder.binding.tagView.setVisibility(View.VISIBLE);
        DsApiPostTag tag = tags.get(position);
        holder.bind(tag, selection.isSelected(tag));
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(TagItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

}

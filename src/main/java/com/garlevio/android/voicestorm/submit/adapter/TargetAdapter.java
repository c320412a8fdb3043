/*
 * Lists the targets of one category, taken from SubmitTargetSelector, as checkbox rows. The
 * constructor loads the targets for the source's current selection, and later calls to loadTargets
 * switch to another category. Rows act in one of two ways. Targets the source marks as selectable
 * send the click to targetSelectListener from CategoryListState. All others toggle their checkbox
 * and write the new state back to the source.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.ItemSubmitTargetListBinding;
import com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

import java.util.ArrayList;
import java.util.List;

public class TargetAdapter extends CategoryListState {

    private List<DsApiTargetInfoOverview> targets;
    private SubmitTargetSelector source;
    /**
     * The category whose targets are listed; it is bound into every row as the target id.
     */
    private long categoryId;
    private Context layoutContext;

    class TargetViewHolder extends RecyclerView.ViewHolder {

        ItemSubmitTargetListBinding binding;

        public TargetViewHolder(@NonNull ItemSubmitTargetListBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
            // The tint is applied once when the holder is created, not on each bind.
            CompoundButtonCompat.setButtonTintList(binding.checkbox, ViewUtils.checkedTintList(itemView.getRoot().getContext(), VoiceStormApp.getAccentColor()));
        }

        public void bind(DsApiTargetInfoOverview target) {
            //bind the target data
            binding.setTargetInfo(target);
            binding.setSubmitTarget(source);
            binding.setTargetId(categoryId);
            binding.targetName.setTextColor(VoiceStormApp.getAccentColor());
            if (source.isSelectableTarget(target.id)) {
                // Without a listener, the click handler is cleared so that a recycled row does not
                // keep a handler from an earlier target.
                if (targetSelectListener == null) {
                    binding.getRoot().setOnClickListener(null);
                } else {
                    binding.getRoot().setOnClickListener(v -> {
                        targetSelectListener.onTargetSelected(target.id);
                    });
                }
            } else {
                // A row click flips the checkbox and passes the new state. A click on the checkbox
                // itself passes its already toggled state. Both paths record the same value.
                binding.getRoot().setOnClickListener(v -> {
                    boolean checked = binding.checkbox.isChecked();
                    binding.checkbox.setChecked(!checked);
                    source.setTargetSelected(target, !checked);
                });
                binding.checkbox.setOnClickListener(v -> {
                    source.setTargetSelected(target, binding.checkbox.isChecked());
                });
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TargetViewHolder(ItemSubmitTargetListBinding.inflate(LayoutInflater.from(layoutContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TargetViewHolder) {
            ((TargetViewHolder) holder).bind(targets.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    public TargetAdapter(Context context, SubmitTargetSelector source) {
        this.layoutContext = context;
        this.source = source;
        // Targets are loaded during construction, so the source must already be able to report its
        // current selection.
        loadTargets(source.currentSelection());
    }

    public void loadTargets(long categoryId) {
        this.categoryId = categoryId;
        // Every load resets the display state to full.
        displayState = DisplayState.FULL_STATE;
        // Only a positive category id loads targets; for example, loadTargets(0) leaves the list
        // empty.
        if (categoryId > 0) {
            targets = this.source.getFlattenedTargets(categoryId);
        } else {
            //no category selected, so no targets
            targets = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

}

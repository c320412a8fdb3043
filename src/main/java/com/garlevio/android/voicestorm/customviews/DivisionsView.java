/*
 * A RecyclerView that lists divisions and lets the user tick them, one at a time or several,
 * optionally requiring at least one. setDivisions or applyDivisions builds a DivisionAdapter
 * holding the shown list and a map of selected divisions keyed by id. It records the starting ids
 * in selectedIds as a baseline and reports the initial state to the SelectionListener. Row clicks
 * edit the adapter's map in place and report again, and hasSelectionChanged compares that map with
 * the baseline. Saved state wraps the map with Parceler; a restored state waits in pendingState
 * until the next setDivisions or applyDivisions call uses it, so data must be supplied after
 * restoration.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.databinding.DivisionItemBinding;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.parceler.Parcels;

public class DivisionsView extends RecyclerView {

	/**
	 * Baseline ids captured when data is set; notifySelectionChanged and hasSelectionChanged
	 * compare the adapter's current selection against this copy.
	 */
	private Set<Long> selectedIds;
	private boolean allowMultipleSelection;
	private boolean requireSelection;

	/**
	 * Restored state waiting for data, since onRestoreInstanceState can run before any adapter
	 * exists; the next setDivisions or applyDivisions applies its selection and clears it.
	 */
	private SavedState pendingState;
	private SelectionListener selectionListener;
	/**
	 * Starts true through initLayoutManager; when false, bind disables rows and onClick ignores
	 * taps.
	 */
	private boolean editMode;

	public DivisionsView(Context context) {
		super(context);
		initLayoutManager();
	}

	@NonNull
	public List<DsApiDivision> getDivisions() {
		// Casts the adapter, so this and the other getters need setDivisions or applyDivisions to
		// have run first; returns the adapter's own list rather than a copy.
		return ((DivisionAdapter) getAdapter()).getDivisionList();
	}

	@NonNull
	public List<DsApiDivision> getOrderedSelectedDivisions() {
		// Follows the order of the shown list, not the map's order; selected ids missing from the
		// shown list are left out.
		return ((DivisionAdapter) getAdapter()).getOrderedSelectedDivisions2();
	}

	@NonNull
	public Collection<DsApiDivision> getSelectedDivisions() {
		// The values view of the adapter's map, so later clicks change what it holds.
		return ((DivisionAdapter) getAdapter()).getSelectedDivisionValues();
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof SavedState) {
			pendingState = (SavedState) state;
			state = ((SavedState) state).getSuperState();
		}
		// Any other state type reaches the superclass unchanged.
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState customState = new SavedState(superState);
		// With no adapter yet the saved state carries a null payload, so a later restore leaves
		// nothing to apply.
		if (getAdapter() != null) {
			Map<Long, DsApiDivision> selectedDivisions = ((DivisionAdapter) getAdapter()).selectedDivisions;
			Parcelable parcelable = Parcels.wrap(selectedDivisions);
			customState.parcelableState = parcelable;
		}
		return customState;
	}

	/**
	 * Shows a plain list with multiple selection, no requirement and an empty baseline, so any
	 * restored non-empty selection is reported as changed.
	 */
	public void setDivisions(@NonNull List<DsApiDivision> divisions) {
		allowMultipleSelection = true;
		requireSelection = false;
		Map<Long, DsApiDivision> selectedDivisions = new HashMap<>();
		setSelectedIds(selectedDivisions.keySet());
		SavedState ss = pendingState;
		if (ss != null) {
			if (ss.parcelableState != null) {
				selectedDivisions = (Map<Long, DsApiDivision>) Parcels.unwrap(ss.parcelableState);
			}
			pendingState = null;
		}
		DivisionAdapter adapter = new DivisionAdapter(selectedDivisions, divisions, true);
		setAdapter(adapter);
		// Reports at once so the listener learns whether the starting or restored selection is
		// valid.
		notifySelectionChanged(selectedDivisions);
	}

	public void setEditMode(boolean v) {
		// The early return avoids rebinding every row when nothing changes; otherwise
		// notifyDataSetChanged rebinds so each row picks up the new enabled state.
		if (editMode == v)
			return;
		editMode = v;
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}

	public void setOnSelectionChangedListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

	private void initLayoutManager() {
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
		// Auto-measure lets the list size itself to its rows.
		layoutManager.setAutoMeasureEnabled(true);
		setLayoutManager(layoutManager);
		editMode = true;
	}

	// marks every shown division as selected
	public void updateAdapterData() {
		// Builds a fresh map and swaps it into the adapter; neither the baseline nor the listener
		// is updated here.
		Map<Long, DsApiDivision> selectedDivisions = new HashMap<>();
		for (DsApiDivision d : getDivisions()) {
			selectedDivisions.put(d.divisionId, d);
		}
		((DivisionAdapter) getAdapter()).updateData(selectedDivisions, getDivisions());
	}

	public interface SelectionListener {
		/**
		 * Callback invoked when selection changed.
		 *
		 * @param isValid true if the selection conforms to any requirements and differs from the initial selection.
		 * @param message message explaining why the selection is not valid, or null.
		 */
		void onSelectionChanged(boolean isValid, String message);
	}

	public DivisionsView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initLayoutManager();
	}

	public static boolean hasUserDivisions(DsApiDivisions divisions) {
		// A null object, a null list or an empty list all give false.
		return divisions != null && divisions.showUserDivisionSelection && divisions.divisions != null && !divisions.divisions.isEmpty();
	}

	@BindingAdapter(requireAll = true, value = {"divisions", "userDivisions"})
	public static void bindDivisionsAndUserDivisions(@NonNull DivisionsView divisionsView, DsApiDivisions divisionSelection, List<DsApiDivision> userDivisions) {
		// apply divisions if present
		if (hasUserDivisions(divisionSelection) && userDivisions != null) {
			// requireAll means this adapter runs only when both attributes are bound; nothing is
			// applied without offered divisions and a non-null user list.
			divisionsView.applyDivisions(divisionSelection, userDivisions);
		}
	}

	public DivisionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayoutManager();
	}

	/**
	 * Shows the offered divisions and preselects the user's own; the root division, the one whose
	 * parentDivisionId is 0, is shown only when the user belongs to it.
	 */
	public void applyDivisions(@NonNull DsApiDivisions divisionSelection, @NonNull List<DsApiDivision> divisions) {
		requireSelection = divisionSelection.requireUserDivisionSelection;
		allowMultipleSelection = divisionSelection.allowMultipleDivisions;
		// The user's list keeps its root here so the loop below can detect root membership.
		List<DsApiDivision> userDivisions = filterDivisions(divisions, true);

		Map<Long, DsApiDivision> userDivisionsMap = new HashMap<>();
		boolean showRoot = false;
		for (DsApiDivision dsApiDivision : userDivisions) {
			userDivisionsMap.put(dsApiDivision.divisionId, dsApiDivision);
			if (isRootDivision(dsApiDivision)) {
				showRoot = true;
			}
		}
		List<DsApiDivision> divisionList = filterDivisions(divisionSelection.divisions, showRoot); // show the root only if the user is in it

		// The baseline is the user's visible divisions, taken before any restored selection
		// replaces the map, so a restored selection that differs is reported as changed.
		setSelectedIds(userDivisionsMap.keySet());
		SavedState ss = pendingState;
		if (ss != null) {
			if (ss.parcelableState != null) {
				userDivisionsMap = (Map<Long, DsApiDivision>) Parcels.unwrap(ss.parcelableState);
			}
			pendingState = null;
		}
		DivisionAdapter adapter = new DivisionAdapter(userDivisionsMap, divisionList, true);
		setAdapter(adapter);
		notifySelectionChanged(userDivisionsMap);
	}

	@NonNull
	private static List<DsApiDivision> filterDivisions(@NonNull List<DsApiDivision> divisions, boolean showRoot) {
		// Works on a copy so the caller's list is left intact.
		List<DsApiDivision> list = new ArrayList<>(divisions);
		Iterator<DsApiDivision> iter = list.iterator();
		while (iter.hasNext()) {
			DsApiDivision item = iter.next();
			// Example: with showRoot false a root item is removed by the first branch; a non-root
			// item with memberHidden true is removed by the second.
			if (isRootDivision(item) && !showRoot) {
				iter.remove();
			} else if (item.memberHidden) { // remove divisions hidden from members
				iter.remove();
			}
		}
		return list;
	}

	private static boolean isRootDivision(DsApiDivision item) {
		return item.parentDivisionId == 0;
	}

	@BindingAdapter("selectionChangedListener")
	public static void bindSelectionListener(@NonNull DivisionsView divisionsView, SelectionListener listener) {
		// A null listener leaves any existing listener in place.
		if (listener != null) {
			divisionsView.setOnSelectionChangedListener(listener);
		}
	}

	/**
	 * Checks run in order. Example: requireSelection true, single mode and an empty map give false
	 * with the one-required message; single mode with two picks gives false with no message;
	 * otherwise true is passed when the selected ids differ from the baseline, so baseline {3} and
	 * selection {3, 5} give true.
	 */
	private void notifySelectionChanged(Map<Long, DsApiDivision> selectedDivisions) {
		if (selectionListener != null) {
			if (requireSelection && selectedDivisions.isEmpty()) {
				int messageRes = allowMultipleSelection ? R.string.divisions_error_at_least_one_required : R.string.divisions_error_one_required;
				selectionListener.onSelectionChanged(false, getContext().getString(messageRes));
			} else if (!allowMultipleSelection && 1 < selectedDivisions.size()) {
				selectionListener.onSelectionChanged(false, null);
			} else {
				boolean isValid = selectedDivisions.keySet().equals(selectedIds);
				selectionListener.onSelectionChanged(!isValid, null);
			}
		} else {
			Log.d("DivisionsView", "onSelectionChanged: no onSelectionChangedListener");
		}
	}

	public boolean hasSelectionChanged() {
		// Needs an adapter to have been set.
		return !((DivisionAdapter) getAdapter()).getSelectedIds().equals(selectedIds);
	}

	public void setSelectedIds(@Nullable Set<Long> selectedIds) {
		// Copies so later edits of the adapter's map leave the baseline unchanged; null takes the
		// adapter's current ids, which needs an adapter.
		this.selectedIds = new HashSet<>(selectedIds == null ? ((DivisionAdapter) getAdapter()).getSelectedIds() : selectedIds);
	}

	/**
	 * Its selection map is what clicks edit directly and what the outer view reads and saves.
	 */
	private class DivisionAdapter extends RecyclerView.Adapter {
		@NonNull
		private List<DsApiDivision> divisions;
		@NonNull
		private Map<Long, DsApiDivision> selectedDivisions;
		private boolean selectable;

		public DivisionAdapter(@NonNull Map<Long, DsApiDivision> selectedDivisions, @NonNull List<DsApiDivision> divisions,
							   boolean selectable) {
			this.selectedDivisions = selectedDivisions;
			this.divisions = divisions;
			this.selectable = selectable;
		}

		private List<DsApiDivision> getDivisionList() {
			return divisions;
		}

		private DsApiDivision getItem(int position) {
			return getDivisionList().get(position);
		}

		/**
		 * Updates only rows currently attached; detached rows get their state from bind when they
		 * reappear. Needed in single mode, where clearing the map would otherwise leave the
		 * previous pick still drawn expanded.
		 */
		private void syncCheckedStates() {
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				ViewHolder holder = getChildViewHolder(child);
				if (holder instanceof DivisionViewHolder) {
					DivisionViewHolder dh = (DivisionViewHolder) holder;
					DsApiDivision division = dh.binding.getDivision();
					boolean checked = (division != null) && selectedDivisions.containsKey(division.divisionId);
					dh.binding.setExpanded(checked);
				}
			}
		}

		@NonNull
		public Collection<DsApiDivision> getSelectedDivisionValues() {
			return selectedDivisions.values();
		}

		@NonNull
		public Set<Long> getSelectedIds() {
			return selectedDivisions.keySet();
		}

		@Override
		public int getItemCount() {
			return getDivisionList().size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			DsApiDivision item = getItem(position);
			((DivisionViewHolder) holder).bind(item);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			DivisionItemBinding binding = DivisionItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
			return new DivisionViewHolder(binding);
		}

		@Override
		public void onViewRecycled(@NonNull ViewHolder holder) {
			if (holder instanceof DivisionViewHolder) {
				((DivisionViewHolder) holder).bind(null); // just to clear the data
			}
			super.onViewRecycled(holder);
		}

		void updateData(@NonNull Map<Long, DsApiDivision> selectedDivisions, @NonNull List<DsApiDivision> divisions) {
			this.selectedDivisions = selectedDivisions;
			this.divisions = divisions;
			// Both collections are replaced by reference and every row is rebound.
			notifyDataSetChanged();
		}

		public List<DsApiDivision> getOrderedSelectedDivisions2() {
			List<DsApiDivision> list = new ArrayList<>(selectedDivisions.size());
			for (DsApiDivision division : divisions) {
				if (selectedDivisions.containsKey(division.divisionId))
					list.add(division);
			}
			return list;
		}

		private class DivisionViewHolder extends ViewHolder implements OnClickListener {


			DivisionItemBinding binding;

			public DivisionViewHolder(DivisionItemBinding binding) {
				super(binding.getRoot());
				this.binding = binding;
				// Without this listener rows ignore taps.
				if (selectable) {
					this.binding.getRoot().setOnClickListener(this);
				}
			}

			public void bind(DsApiDivision division) {
				binding.setDivision(division);
				// The checked state travels through setExpanded; setSelected receives the
				// selectable flag.
				boolean checked = (division != null) && selectedDivisions.containsKey(division.divisionId);
				binding.setExpanded(checked);
				binding.setSelected(selectable);
				binding.setEnabled(editMode);
			}

			@Override
			public void onClick(View v) {
				// Acts only when the row's tag holds a DsApiDivision.
				if (!selectable || !editMode)
					return;
				final Object tag = itemView.getTag();
				if (tag instanceof DsApiDivision) {
					final DsApiDivision item = (DsApiDivision) tag;
					boolean checked = selectedDivisions.containsKey(item.divisionId);
					// Example: requireSelection true, one division selected and the user taps it;
					// the else branch sets checked to false, so the division is put back and stays
					// selected and expanded. In every other case the row's expansion flips.
					if (!requireSelection || !checked || selectedDivisions.size() != 1) {
						binding.setExpanded(!checked);
					} else {
						checked = false;
					}
					if (!allowMultipleSelection) {
						// In single mode the map is emptied first, so tapping an unselected row
						// replaces the old pick and tapping the selected one leaves nothing
						// selected unless a selection is required.
						selectedDivisions.clear();
					}
					if (checked) {
						selectedDivisions.remove(item.divisionId);
					} else {
						selectedDivisions.put(item.divisionId, item);
					}
					if (!allowMultipleSelection) {
						// Collapses the other visible rows, whose bindings the cleared map does
						// not touch.
						syncCheckedStates();
					}
					// Reports after every accepted tap, even when the selection stays the same.
					getDivisionsView().notifySelectionChanged(selectedDivisions);
				}
			}
		}

		final DivisionsView getDivisionsView() {
			return DivisionsView.this;
		}
	}

	/**
	 * State of the {@link DivisionsView}.
	 */
	/* package */ static class SavedState extends BaseSavedState {
		/**
		 * Parceler-wrapped selection map, null when no adapter existed at save time.
		 */
		Parcelable parcelableState;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in) {
			super(in);
			// Read after the superclass fields, in the same order writeToParcel uses.
			parcelableState = in.readParcelable(SavedState.class.getClassLoader());
		}

		public static final Parcelable.Creator<SavedState> CREATOR =
				new Parcelable.Creator<SavedState>() {
					@Override
					public SavedState createFromParcel(Parcel in) {
						return new SavedState(in);
					}

					@Override
					public SavedState[] newArray(int size) {
						return new SavedState[size];
					}
				};

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeParcelable(parcelableState, flags);
		}
	}
}

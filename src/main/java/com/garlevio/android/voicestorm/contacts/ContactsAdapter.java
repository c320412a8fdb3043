/*
 * Shows contacts in a RecyclerView, each with a checkbox. Selection state lives on the Contact
 * objects themselves, and every change is reported to a ContactSelectionListener. A row tap
 * toggles one contact, while selectAll and uncheckContact change state from outside the rows. Each
 * of these paths updates Contact.selected alongside the listener call. The row holder's checked
 * flag is true only for the last row, and ContactItemDecoration reads it to add and paint a bottom
 * divider under every other row.
 */
package com.garlevio.android.voicestorm.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.util.ImageLoader;
import com.uipath.hq.garlevio.R;

import java.util.List;

class ContactsAdapter extends RecyclerView.Adapter {
    /**
     * The adapter works on the list reference it was given, so selection flags written here are
     * visible to whoever passed the list in.
     */
    private List<Contact> contacts;
    private ContactSelectionListener listener;

    public ContactsAdapter(List<Contact> contacts, ContactSelectionListener listener) {
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null or empty list binds nothing, in line with getItemCount returning 0 in that case.
        if (contacts != null && !contacts.isEmpty()) {
            // With 5 contacts only position 4 gets last = true, and that row therefore gets no
            // divider.
            boolean last = (position == contacts.size() - 1);
            ((ContactViewHolder) holder).bind(contacts.get(position), last);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses view type 0, and the decoration checks for that type before casting to
        // ContactViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int contactCount;
        if (contacts != null && !contacts.isEmpty()) {
            contactCount = contacts.size();
            count += contactCount;
        }

        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        final Context c = parent.getContext();
        if (c == null) {
            return null;
        }
        switch (viewType) {
            case 0: {
                View itemView = LayoutInflater.from(c).inflate(R.layout.item_contacts, parent, false);
                holder = new ContactViewHolder(itemView);
                break;
            }
            default:
                holder = null;
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Every contact's flag is set first, then the listener gets one bulk callback instead of one
     * call per contact.
     */
    private void setAllChecked(boolean checked) {
        for (Contact contact : contacts) {
            contact.selected = checked;
        }
        dispatchContactsChecked(contacts, checked);
    }

    public void selectAll(boolean checked) {
        setAllChecked(checked);
        // All rows are refreshed so each checkbox rebinds from the updated flags.
        notifyItemRangeChanged(0, contacts.size());
    }

    private void dispatchContactChecked(Contact contact, boolean checked) {
        if (listener != null) {
            listener.onContactChecked(contact, checked);
        }
    }

    private void dispatchContactsChecked(List<Contact> contacts, boolean checked) {
        if (listener != null) {
            listener.onContactsChecked(contacts, checked);
        }
    }

    /**
     * Unchecks the contact with the given id and notifies the listener.
     * Returns whether such a contact was found.
     */
    public boolean uncheckContact(long contactId) {
        // The loop stops at the first contact whose id matches; if ids repeat, later matches keep
        // their selection.
        if (contacts != null && contacts.size() > 0) {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).id == contactId) {
                    notifyItemChanged(i);
                    contacts.get(i).selected = false;
                    dispatchContactChecked(contacts.get(i), false);
                    return true;
                }
            }
        }
        return false;
    }

    public interface ContactSelectionListener {
        void onContactChecked(Contact contact, boolean checked);

        void onContactsChecked(List<Contact> contacts, boolean checked);
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView profileImage;
        private TextView nameView;
        private TextView emailView;
        private CompoundButton invitedCheckBox;
        private boolean checked;

        public ContactViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                profileImage = (ImageView) itemView.findViewById(R.id.item_contact_profile_image);
                nameView = (TextView) itemView.findViewById(R.id.item_contact_name);
                emailView = (TextView) itemView.findViewById(R.id.item_contact_email);
                invitedCheckBox = (CompoundButton) itemView.findViewById(R.id.item_contact_invited);
                // The checkbox ignores its own taps and focus, so the row's click handler is the
                // only way to toggle it.
                invitedCheckBox.setClickable(false);
                invitedCheckBox.setFocusable(false);
            }
        }

        public void bind(Contact contact, boolean hasDivider) {
            // hasDivider is true only for the last row; the decoration reads it through isChecked
            // to skip that row's gap and divider.
            this.checked = hasDivider;
            if (!TextUtils.isEmpty(contact.name)) {
                nameView.setText(contact.name);
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }

            // An empty email clears any previous text on a recycled view.
            if (!TextUtils.isEmpty(contact.email)) {
                emailView.setText(contact.email);
            } else {
                emailView.setText(null);
            }

            invitedCheckBox.setVisibility(View.VISIBLE);
            // This is set on every bind because recycled holders would otherwise show the previous
            // contact's state.
            invitedCheckBox.setChecked(contact.selected);

            ImageLoader.loadAvatarUrl(profileImage, contact.photoUri, contact.id);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The bounds check rejects NO_POSITION (-1), which getAdapterPosition returns while a
            // row is being removed or before layout.
            int position = getAdapterPosition();
            if (position >= 0 && position < contacts.size()) {
                invitedCheckBox.toggle();
                // The new flag is read back from the toggled checkbox so the view and the model
                // agree.
                contacts.get(position).selected = invitedCheckBox.isChecked();
                dispatchContactChecked(contacts.get(position), invitedCheckBox.isChecked());
            }
        }

        public boolean isChecked() {
            return checked;
        }
    }

    static class ContactItemDecoration extends RecyclerView.ItemDecoration {
        private int bottomSpacing;
        private int dividerColor;

        public ContactItemDecoration(int bottomSpacing, int dividerColor) {
            this.bottomSpacing = bottomSpacing;
            this.dividerColor = dividerColor;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets start at zero, and only contact rows that are not last get a bottom gap.
            outRect.setEmpty();

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            if ((holder.getItemViewType() == 0) && !((ContactsAdapter.ContactViewHolder) holder).isChecked()) {
                outRect.bottom = bottomSpacing;
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Dividers span the list's width inside its left and right padding.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dividerColor);

            for (int i = 0, size = parent.getChildCount(); i < size; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                if ((holder.getItemViewType() == 0) && !((ContactsAdapter.ContactViewHolder) holder).isChecked()) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Each divider fills the gap reserved by getItemOffsets, starting below the
                    // child's bottom margin and running down by bottomSpacing.
                    final int top = child.getBottom() + layoutParams.bottomMargin;
                    final int bottom = top + bottomSpacing;
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }
}

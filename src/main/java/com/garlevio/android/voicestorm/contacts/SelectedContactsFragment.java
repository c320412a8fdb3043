/*
 * Shows a vertical list of contacts passed in through the fragment arguments, each row giving the
 * contact's avatar and an invited or not-invited status. onCreate reads the list, and onCreateView
 * inflates the layout and wires a RecyclerView adapter that shares that same list. Each row is
 * bound through a data-binding layout holding the contact, with the avatar loaded by ImageLoader.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.databinding.InvitedContactBinding;
import com.garlevio.android.voicestorm.databinding.InvitedContactsBinding;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

public class SelectedContactsFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = SelectedContactsFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Argument key for the contact list; it is built from FRAGMENT_TAG with no separator.
     */
    public static final String SELECTED_CONTACTS_KEY = FRAGMENT_TAG + "SELECTED_CONATCTS";
    private InvitedContactsBinding binding;
    private List<Contact> contacts = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments carrying a parcelable Contact list under SELECTED_CONTACTS_KEY; it
        // replaces the empty list set at construction.
        Bundle args = getArguments();
        contacts = args.getParcelableArrayList(SELECTED_CONTACTS_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = InvitedContactsBinding.inflate(inflater, container, false);
        binding.contactsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter holds the fragment's list reference, not a copy, so changes to that list
        // show once the adapter is notified.
        ContactsAdapter adapter = new ContactsAdapter(contacts);
        binding.contactsList.setAdapter(adapter);
        return binding.getRoot();
    }

    /**
     * Raw-typed adapter, so onBindViewHolder casts each holder back to ContactViewHolder, the only
     * type onCreateViewHolder makes.
     */
    class ContactsAdapter extends RecyclerView.Adapter {
        List<Contact> contacts;

        public ContactsAdapter(List<Contact> contacts) {
            this.contacts = contacts;
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ContactViewHolder viewHolder = (ContactViewHolder) holder;
            Contact contact = contacts.get(position);
            // A null entry is skipped, leaving the row with whatever the holder showed before.
            if (contact != null)
                viewHolder.bind(contact);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the fragment's context and attachToRoot false, because RecyclerView
            // attaches row views itself.
            InvitedContactBinding binding = InvitedContactBinding.inflate(LayoutInflater.from(SelectedContactsFragment.this.getContext()), parent, false);
            return new ContactViewHolder(binding);
        }

        class ContactViewHolder extends RecyclerView.ViewHolder {

            InvitedContactBinding binding;

            public ContactViewHolder(InvitedContactBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * Sets the contact on the binding for its bound fields, then styles the status text
             * from inviteAllowed: true gives the invited label in gray, false the not-invited
             * label in red.
             */
            void bind(Contact contact) {
                binding.setContact(contact);
                // The avatar is loaded from photoUri, with the contact id also passed to the
                // loader.
                ImageLoader.loadAvatarUrl(binding.avatarImage, contact.photoUri, contact.id);
                if (contact.inviteAllowed) {
                    binding.statusText.setText(R.string.label_contact_invited);
                    binding.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_gray));
                } else {
                    binding.statusText.setText(R.string.label_contact_not_invited);
                    binding.statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_700));
                }
            }
        }
    }
}

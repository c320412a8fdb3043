package com.garlevio.android.voicestorm.contacts;

import android.text.SpannableString;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A person that can be invited: one of the phone's contacts, or an e-mail address typed in. Name
 * and e-mail are spannable so a search can highlight the matching part.
 */
public class Contact {
    private static final AtomicLong nextId = new AtomicLong(1);

    /**
     * Unique within the app's run; it ties the contact to its mention in the editor.
     */
    public final long id;
    public SpannableString name;
    public SpannableString email;
    public String photoUri;
    public boolean selected;
    /**
     * Whether the contact matches the current search.
     */
    public boolean filterMatch;
    /**
     * Whether the invitation could be sent (the community accepts the address).
     */
    public boolean inviteAllowed;

    /**
     * A contact for a typed e-mail address.
     */
    public Contact(String email) {
        this.id = nextId.getAndIncrement();
        this.email = new SpannableString(email);
    }

    /**
     * A contact from the phone's contacts, with its photo (or null).
     */
    public Contact(MobileContacts.ContactEntry entry, String photoUri) {
        this.id = nextId.getAndIncrement();
        this.name = entry.displayName != null ? new SpannableString(entry.displayName) : null;
        this.email = new SpannableString(entry.email);
        this.photoUri = photoUri;
    }
}

package com.garlevio.android.voicestorm.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A person that can be invited: one of the phone's contacts, or an e-mail address typed in. Name
 * and e-mail are spannable so a search can highlight the matching part; a parcel keeps their text
 * only.
 */
public class Contact implements Parcelable {
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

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

    protected Contact(Parcel in) {
        id = in.readLong();
        String nameText = in.readString();
        name = nameText != null ? new SpannableString(nameText) : null;
        String emailText = in.readString();
        email = emailText != null ? new SpannableString(emailText) : null;
        photoUri = in.readString();
        selected = in.readInt() != 0;
        filterMatch = in.readInt() != 0;
        inviteAllowed = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name != null ? name.toString() : null);
        dest.writeString(email != null ? email.toString() : null);
        dest.writeString(photoUri);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(filterMatch ? 1 : 0);
        dest.writeInt(inviteAllowed ? 1 : 0);
    }
}

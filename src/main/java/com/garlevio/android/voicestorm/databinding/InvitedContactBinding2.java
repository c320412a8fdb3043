/*
 * Binds a contact row to a Contact. setContact stores the contact and sets bit 0x1, invalidateAll
 * sets bit 0x2, and both schedule executeBindings. That pass copies the contact's name and email
 * into two text views and shows the email view only when an email exists. The image view, the info
 * layout and the label view are found by id, but no bind pass touches them.
 */
package com.garlevio.android.voicestorm.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

public class InvitedContactBinding2 extends InvitedContactBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.invited_contact_image, 3);
        sViewsWithIds.put(R.id.contact_info_layout, 4);
        // Slots 1 and 2 are missing here because those two text views are found through their
        // tags, which the constructor then clears. With the root in slot 0, the array holds 6
        // slots.
        sViewsWithIds.put(R.id.invited_label, 5);
    }
    /**
     * Bit 0x1 means the contact changed and bit 0x2 means a full rebind. The initial -1 lasts
     * until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;

    public InvitedContactBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private InvitedContactBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DsTextView) bindings[2]
            , (LinearLayout) bindings[4]
            , (DsTextView) bindings[1]
            , (ImageView) bindings[3]
            , (DsTextView) bindings[5]
            );
        // Clears the mapping tags of the two bound text views once they are held in fields.
        this.nameText.setTag(null);
        this.emailText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is replaced. No update is lost,
                // because 0x2 also passes the 0x3 check in executeBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 is the contact variable's id. Any other id returns false to tell the caller the value
        // was not taken.
        if (17 == variableId) {
            setContact((Contact) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContact(@Nullable Contact Contact) {
        // The field is written outside the lock, and executeBindings reads it when the pass runs.
        // The last contact set before that pass is the one shown.
        this.contact = Contact;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 17 changed.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock lets a setContact that arrives during
            // the pass mark a fresh rebind.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        Contact contactJavaLangObjectNull = null;
        SpannableString emailTextGetValue = null;
        boolean emailTextGetValueJavaLangObjectNull = false;
        SpannableString nameTextGetValue = null;

        contactJavaLangObjectNull = contact;

        // The mask 0x3 covers both a new contact and a full rebind. For example, setContact after
        // the first pass leaves the flags at 0x1, and 0x1 & 0x3 is 1, so the views update.
        boolean contactJavaLangObjectNullBoolean = (dirtyFlagsLocal & 0x3L) != 0;
        if (contactJavaLangObjectNullBoolean) {
                // With a null contact both values stay null, so both texts are cleared and the
                // email view is hidden.
                if (contactJavaLangObjectNull != null) {
                    emailTextGetValue = contactJavaLangObjectNull.email;
                    nameTextGetValue = contactJavaLangObjectNull.name;
                }

                // the email line is only shown when the contact has one
                emailTextGetValueJavaLangObjectNull = (emailTextGetValue) != (null);
        }
        if (contactJavaLangObjectNullBoolean) {
            // Name, email and visibility are always written in the same pass, so no view keeps
            // showing the previous contact.
            TextViewBindingAdapter.setText(this.nameText, nameTextGetValue);
            TextViewBindingAdapter.setText(this.emailText, emailTextGetValue);
            ViewBindings.setVisible(this.emailText, emailTextGetValueJavaLangObjectNull);
        }
    }
}

/*
 * Binds the user directory screen: a FrameLayout root, six views keyed by id and 26 letter views A
 * to Z. The constructor tags each letter view with its own letter, passes the id-keyed views to
 * FragmentUserDirectoryBinding, then calls invalidateAll. invalidateAll sets bit 0 of mDirtyFlags
 * and requests a rebind. executeBindings atomically takes and clears the flags, and only when bit
 * 0 was set does it apply ViewBindings.setAccentColor to every letter view. No variables or
 * observed fields feed the flags, so accent colours are reapplied only after construction or an
 * explicit invalidateAll.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DirectoryBinding extends FragmentUserDirectoryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Id-keyed views take the slots after the letters: search empty 27, result container 28,
        // top progress 29, user list 30, alphabet list 31, bottom progress 32. Slots 1 to 26 hold
        // the letters and slot 0 the root, giving the 33 slots requested below.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(com.uipath.hq.garlevio.R.id.directory_search_empty, 27);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.directory_result_container, 28);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.directory_progress_top, 29);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.directory_user_list, 30);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.directory_alphabet_list, 31);
        viewIdMap.put(com.uipath.hq.garlevio.R.id.directory_progress_bottom, 32);
    }
    // views
    @NonNull private final android.widget.FrameLayout rootView;
    /**
     * Fields follow their slot numbers sorted as text: 1, 10 to 19, 2, 20 to 26, 3 to 9. That is
     * why J through S come between A and B. For example, letterJ is slot 10 and letterB is slot 2.
     */
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterA;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterJ;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterK;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterL;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterM;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterN;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterO;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterP;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterQ;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterR;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterS;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterB;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterT;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterU;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterV;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterW;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterX;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterY;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterZ;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterC;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterD;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterE;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterF;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterG;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterH;
    @NonNull private final com.garlevio.android.voicestorm.customviews.DsTextView letterI;
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x1, so
     * hasPendingBindings is true from the start.
     */
    private long mDirtyFlags = -1L;

    public DirectoryBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns an Object[33] indexed by slot. The
        // private constructor below only casts entries out of it.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 33, includedLayouts, viewIdMap));
    }

    private DirectoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the superclass constructor: alphabet list 31, bottom
        // progress 32, top progress 29, result container 28, search empty 27, user list 30. A
        // wrong slot or cast fails with ClassCastException at construction.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.ProgressBar) bindings[32]
                , (android.widget.ProgressBar) bindings[29]
                , (android.widget.FrameLayout) bindings[28]
                , (android.widget.LinearLayout) bindings[27]
                , (androidx.recyclerview.widget.RecyclerView) bindings[30]
        );
        this.rootView = (android.widget.FrameLayout) bindings[0];
        // Clearing the root's tag leaves it untagged. setRootTag below then attaches this binding
        // to the root view.
        this.rootView.setTag(null);
        this.letterA = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[1];
        // After this, each letter view's tag is its letter as a String, replacing any earlier tag.
        // A tag lookup on letterA therefore returns "A", not a binding marker.
        this.letterA.setTag("A");
        this.letterJ = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[10];
        this.letterJ.setTag("J");
        this.letterK = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[11];
        this.letterK.setTag("K");
        this.letterL = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[12];
        this.letterL.setTag("L");
        this.letterM = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[13];
        this.letterM.setTag("M");
        this.letterN = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[14];
        this.letterN.setTag("N");
        this.letterO = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[15];
        this.letterO.setTag("O");
        this.letterP = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[16];
        this.letterP.setTag("P");
        this.letterQ = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[17];
        this.letterQ.setTag("Q");
        this.letterR = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[18];
        this.letterR.setTag("R");
        this.letterS = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[19];
        this.letterS.setTag("S");
        this.letterB = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[2];
        this.letterB.setTag("B");
        this.letterT = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[20];
        this.letterT.setTag("T");
        this.letterU = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[21];
        this.letterU.setTag("U");
        this.letterV = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[22];
        this.letterV.setTag("V");
        this.letterW = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[23];
        this.letterW.setTag("W");
        this.letterX = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[24];
        this.letterX.setTag("X");
        this.letterY = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[25];
        this.letterY.setTag("Y");
        this.letterZ = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[26];
        this.letterZ.setTag("Z");
        this.letterC = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[3];
        this.letterC.setTag("C");
        this.letterD = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[4];
        this.letterD.setTag("D");
        this.letterE = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[5];
        this.letterE.setTag("E");
        this.letterF = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[6];
        this.letterF.setTag("F");
        this.letterG = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[7];
        this.letterG.setTag("G");
        this.letterH = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[8];
        this.letterH.setTag("H");
        this.letterI = (com.garlevio.android.voicestorm.customviews.DsTextView) bindings[9];
        this.letterI.setTag("I");
        setRootTag(root);
        // Must come after all letter fields are assigned, because the rebind it requests
        // dereferences every one of them in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes to mDirtyFlags happen under the instance lock. A flag set from another thread
        // while executeBindings copies and clears the field is then neither lost nor applied
        // twice.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next pass collapse into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending. After executeBindings zeroes the flags, this returns
            // false until the next invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything, because this binding keeps no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so no observed field change ever marks this binding dirty. The
        // method returns false for every input.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A bit set after the copy stays in
        // mDirtyFlags for the next pass instead of being wiped by this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0 is only set by invalidateAll, so this block runs on the first bind and after each
        // later invalidateAll, never on its own.
        if ((dirtyFlags & 0x1L) != 0) {
            // The same call with true is repeated for all 26 letter views, in field order. A
            // letter view added to the layout needs its own call here to get the same treatment.
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterA, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterJ, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterK, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterL, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterM, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterN, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterO, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterP, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterQ, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterR, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterS, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterB, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterT, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterU, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterV, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterW, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterX, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterY, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterZ, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterC, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterD, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterE, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterF, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterG, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterH, true);
            com.garlevio.android.voicestorm.ViewBindings.setAccentColor(this.letterI, true);
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

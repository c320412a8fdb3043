/*
 * Shows text suggestions in a fully expanded bottom sheet, one row each. A tapped row can be
 * handed back through a Callback, and a copy button can put the text on the clipboard.
 * showSuggestions packs the list, two flags and the callback into the arguments bundle and shows
 * the fragment. onCreateView reads them back and adds a row per non-empty suggestion. The
 * arguments bundle is the only state, and every row action dismisses the sheet.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.databinding.FragmentBottomTextSuggestionsBinding;
import com.garlevio.android.voicestorm.databinding.SuggestionRowBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.uipath.hq.garlevio.R;

import java.util.List;

public class TextSuggestionsBottomSheet extends BottomSheetDialogFragment {

    public static final String FRAGMENT_TAG = TextSuggestionsBottomSheet.class.getName() + ".FRAGMENT_TAG";

    public TextSuggestionsBottomSheet() {
    }

    /**
     * Rows are clickable only when replaceTextCallback is true and a callback is given. The
     * callback travels in the bundle and is read back as a Parcelable.
     */
    public static void showSuggestions(FragmentManager fragmentManager, List<String> suggestionList, boolean replaceTextCallback, boolean clipboard, @Nullable Callback onSuggestionSelected) {
        BundleBuilder builder = BundleBuilder.create();
        builder.put("BUNDLE_TEXT_SUGGESTIONS", suggestionList);
        builder.put("BUNDLE_REPLACE_MESSAGE", replaceTextCallback);
        builder.put("BUNDLE_COPY_TO_CLIPBOARD", clipboard);
        builder.put("com.garlevio.android.voicestorm.Callback", onSuggestionSelected);
        Bundle bundle = builder.build();
        TextSuggestionsBottomSheet fragment = new TextSuggestionsBottomSheet();
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, TextSuggestionsBottomSheet.FRAGMENT_TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments, or with a missing or empty list below, no view is created.
        if (arguments == null) return null;

        FragmentBottomTextSuggestionsBinding binding = FragmentBottomTextSuggestionsBinding.inflate(inflater, container, false);
        // Tapping the frame around the rows closes the sheet. The state-loss variant dismisses
        // even after the host's state has been saved.
        binding.suggestionsFrame.setOnClickListener(v -> dismissAllowingStateLoss());

        List<String> textSuggestions = arguments.getStringArrayList("BUNDLE_TEXT_SUGGESTIONS");
        if (textSuggestions == null || textSuggestions.isEmpty()) {
            return null;
        }
        boolean replaceMessageCallback = arguments.getBoolean("BUNDLE_REPLACE_MESSAGE");
        boolean copyToClipboard = arguments.getBoolean("BUNDLE_COPY_TO_CLIPBOARD");
        Callback onSuggestionSelected = arguments.getParcelable("com.garlevio.android.voicestorm.Callback");

        // Empty entries are skipped, but each row keeps its index in the original list. For
        // example, ["", "x"] gives one row for "x" at position 1.
        for (int i = 0; i < textSuggestions.size(); i++) {
            final String suggestion = textSuggestions.get(i);
            if (TextUtils.isEmpty(suggestion)) continue;
            addSuggestionRow(inflater, binding.container, replaceMessageCallback, copyToClipboard, suggestion, i, onSuggestionSelected);
        }
        // On show, the sheet is forced to STATE_EXPANDED so all rows are visible instead of a
        // collapsed peek.
        getDialog().setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            BottomSheetBehavior.from(d.findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("TextSuggestionsBottomFragment", "onDetach: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TextSuggestionsBottomFragment", "onResume: ");
    }

    protected void addSuggestionRow(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean replaceMessageCallback, boolean copyToClipboard, @NonNull String suggestion, int position, @Nullable Callback onSuggestionSelected) {
        // Inflating with attachToRoot true adds the row straight into the container.
        SuggestionRowBinding binding = SuggestionRowBinding.inflate(inflater, container, true);
        binding.text.setText(suggestion);
        // A clickable row is drawn in the accent color. It passes the activity, the text and its
        // position to the callback, then dismisses.
        if (replaceMessageCallback && null != onSuggestionSelected) {
            binding.text.setTextColor(VoiceStormApp.getAccentColor());
            binding.text.setOnClickListener(v -> {
                onSuggestionSelected.perform(getActivity(), suggestion, position);
                dismissAllowingStateLoss();
            });
        } else {
            // Otherwise the text is black and taps do nothing.
            binding.text.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            binding.text.setOnClickListener(null);
            binding.text.setClickable(false);
        }
        // The copy button copies the suggestion, shows a short toast, then dismisses. Without
        // clipboard support the button is hidden.
        if (copyToClipboard) {
            binding.copyButton.setVisibility(View.VISIBLE);
            binding.copyButton.setOnClickListener(v -> {
                SharePostTaskFragment.copyTextToClipboard(getContext(), suggestion);
                Toast.makeText(getContext(), R.string.copy_text_suggestion_toast, Toast.LENGTH_SHORT).show();
                dismissAllowingStateLoss();
            });
        } else {
            binding.copyButton.setVisibility(View.GONE);
        }
    }
}

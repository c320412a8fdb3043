package com.garlevio.android.voicestorm.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.android.voicestorm.databinding.TermsDialogViewBinding;
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal;
import com.uipath.hq.garlevio.R;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

@Metadata(
   mv = {1, 1, 15},
   d1 = {"\u0000B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u0000 \u00162\u00020\u0001:\u0001\u0016B\u0005¢\u0006\u0002\u0010\u0002J\u0012\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016J\u0010\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\rH\u0002J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016J&\u0010\u000f\u001a\u0004\u0018\u00010\u00102\u0006\u0010\u0011\u001a\u00020\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u00142\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0016J\b\u0010\u0015\u001a\u00020\bH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.¢\u0006\u0002\n\u0000¨\u0006\u0017"},
   d2 = {"Lcom/garlevio/android/voicestorm/activity/TermsDialogFragment;", "Landroidx/fragment/app/DialogFragment;", "()V", "binding", "Lcom/garlevio/android/voicestorm/databinding/TermsDialogViewBinding;", "viewModel", "Lcom/garlevio/android/voicestorm/activity/LegalViewModel;", "onActivityCreated", "", "savedInstanceState", "Landroid/os/Bundle;", "onCommunityLegal", "communityLegal", "Lcom/garlevio/dsapi/v1/type/DsApiCommunityLegal;", "onCreate", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onStart", "Companion", "VoiceStorm_customSampleRelease"}
)
public final class TermsDialogFragment extends DialogFragment {
   private TermsDialogViewBinding binding;
   private LegalViewModel viewModel;
   public static final String TAG;
   private HashMap viewCache;

   static {
      new Companion(null);
      TAG = TermsDialogFragment.class.getName() + ".FRAGMENT_TAG";
   }

   public static final void access$onCommunityLegal(TermsDialogFragment fragment, DsApiCommunityLegal communityLegal) {
      fragment.onCommunityLegal(communityLegal);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      LegalViewModel model = this.viewModel;
      if (model == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         throw null;
      }

      model.getCommunityLegal().observe(this, new Observer<DsApiCommunityLegal>() {
         @Override
         public final void onChanged(DsApiCommunityLegal it) {
            TermsDialogFragment fragment = TermsDialogFragment.this;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            TermsDialogFragment.access$onCommunityLegal(fragment, it);
         }
      });
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewModel model = ViewModelProviders.of(this).get(LegalViewModel.class);
      Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th…galViewModel::class.java)");
      this.viewModel = (LegalViewModel) model;
      LegalViewModel legalViewModel = this.viewModel;
      if (legalViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         throw null;
      }

      legalViewModel.fetch();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      TermsDialogViewBinding inflated = TermsDialogViewBinding.inflate(inflater, container, false);
      Intrinsics.checkExpressionValueIsNotNull(inflated, "TermsDialogViewBinding.i…flater, container, false)");
      this.binding = inflated;
      TermsDialogViewBinding viewBinding = this.binding;
      if (viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      Button dismissButton = viewBinding.dismissButton;
      dismissButton.setText(R.string.terms_dialog_dismiss);
      dismissButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            TermsDialogFragment.this.dismiss();
         }
      });
      ViewDataBinding rootBinding = this.binding;
      if (rootBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      return rootBinding.getRoot();
   }

   @Override
   public void onStart() {
      super.onStart();
      Dialog dialog = this.getDialog();
      if (dialog != null) {
         final int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
         Window window = dialog.getWindow();
         if (window != null) {
            window.setLayout(matchParent, matchParent);
         }
      }
   }

   private final void onCommunityLegal(DsApiCommunityLegal communityLegal) {
      TermsDialogViewBinding viewBinding = this.binding;
      if (viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      TextView titleView = viewBinding.termsDialogTitle;
      Intrinsics.checkExpressionValueIsNotNull(titleView, "binding.termsDialogTitle");
      titleView.setText(communityLegal.termsOfUse.title);
      viewBinding = this.binding;
      if (viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         throw null;
      }

      CustomWebView webView = viewBinding.webView;
      WebSettings settings = webView.getSettings();
      if (settings != null) {
         settings.setJavaScriptEnabled(false);
         settings.setDefaultTextEncodingName("utf-8");
      }

      webView.loadHtml(communityLegal.termsOfUse.text);
   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}

package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.TranslateViewBinding;
import com.garlevio.android.voicestorm.translation.PostOverride;
import com.garlevio.android.voicestorm.translation.PostOverrideStore;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostTranslation;
import com.uipath.hq.garlevio.R;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Component that represents translation state.
 */
@Metadata(d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001:\u0002\"#B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0019\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007B!\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u0016\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u000b\u001a\u00020\fJ\b\u0010\u0018\u001a\u00020\u0017H\u0002J\b\u0010\u0019\u001a\u00020\u0017H\u0002J\b\u0010\u001a\u001a\u00020\u0017H\u0002J\u0010\u0010\u001b\u001a\u00020\u00172\u0006\u0010\u001c\u001a\u00020\u001dH\u0002J\b\u0010\u001e\u001a\u00020\u0017H\u0002J\b\u0010\u001f\u001a\u00020\u0017H\u0002J\u0010\u0010 \u001a\u00020\u00172\u0006\u0010\u0002\u001a\u00020\u0003H\u0002J\b\u0010!\u001a\u00020\u0017H\u0002R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\0R\u001e\u0010\u0011\u001a\u00020\u00102\u0006\u0010\u000f\u001a\u00020\u0010@BX\u0082\u000e\u00a2\u0006\b\n\0\"\u0004\b\u0012\u0010\u0013R\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u0015X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006$", d2 = {"Lcom/garlevio/android/voicestorm/customviews/TranslateView;",
        "Landroid/widget/LinearLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V",
        "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V",
        "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "actionListener",
        "Lcom/garlevio/android/voicestorm/customviews/TranslateView$OnTranslationActionListener;", "binding",
        "Lcom/garlevio/android/voicestorm/databinding/TranslateViewBinding;", "value",
        "Lcom/garlevio/android/voicestorm/customviews/TranslateView$TranslateViewState;", "currentState",
        "setCurrentState", "(Lcom/garlevio/android/voicestorm/customviews/TranslateView$TranslateViewState;)V",
        "post", "Lcom/garlevio/dsapi/v1/type/DsApiPost;", "bind", "", "configureView", "errorStateUpdateView",
        "loadingStateUpdateView", "onTranslateButtonSelected", "v", "Landroid/view/View;",
        "originalTranslationStateUpdateView", "seeTranslationStateUpdateView", "sharedInit", "updateView",
        "OnTranslationActionListener", "TranslateViewState", "VoiceStorm_customExampleRelease"}, mv = {1, 1, 15})
public final class TranslateView extends LinearLayout {
    private TranslateViewBinding binding;
    private TranslateView.OnTranslationActionListener actionListener;
    private DsApiPost post;
    private TranslateView.TranslateViewState currentState;

    public TranslateView(Context context) {
        super(context);
        this.currentState = TranslateView.TranslateViewState.SeeTranslation;
        this.init(context);
    }

    public static final TranslateView.OnTranslationActionListener getActionListener(TranslateView tranlateView) {
        return tranlateView.actionListener;
    }

    private final void showErrorState() {
        TranslateViewBinding binding = this.binding;
        LinearLayout load = binding.loadingContainer;
        load.setVisibility(View.GONE);
        binding = this.binding;
        Button translateButton = binding.translateButton;
        translateButton.setVisibility(View.GONE);
        binding = this.binding;
        LinearLayout errorContainer = binding.errorContainer;
        errorContainer.setVisibility(View.VISIBLE);
        binding = this.binding;
        TextView errorLabel = binding.errorLabel;
        errorLabel.setText(this.getResources().getString(R.string.translation_error));
    }

    private final void showLoadingState() {
        TranslateViewBinding binding = this.binding;
        LinearLayout errorContainer = binding.errorContainer;
        errorContainer.setVisibility(View.GONE);
        binding = this.binding;
        Button translateButton = binding.translateButton;
        translateButton.setVisibility(View.GONE);
        binding = this.binding;
        LinearLayout loadingContainer = binding.loadingContainer;
        loadingContainer.setVisibility(View.VISIBLE);
    }

    private final void showOriginalState() {
        TranslateViewBinding binding = this.binding;
        LinearLayout loadingContainer = binding.loadingContainer;
        loadingContainer.setVisibility(View.GONE);
        binding = this.binding;
        LinearLayout errorContainer = binding.errorContainer;
        errorContainer.setVisibility(View.GONE);
        binding = this.binding;
        Button translateButton = binding.translateButton;
        translateButton.setVisibility(View.VISIBLE);
        binding = this.binding;
        Button translateButton2 = binding.translateButton;
        translateButton2.setText(this.getResources().getString(R.string.translation_original));
    }

    private final void showSeeTranslationState() {
        TranslateViewBinding binding = this.binding;
        LinearLayout loadingContainer = binding.loadingContainer;
        loadingContainer.setVisibility(View.GONE);
        binding = this.binding;
        LinearLayout errorContainer = binding.errorContainer;
        errorContainer.setVisibility(View.GONE);
        binding = this.binding;
        Button translateButton = binding.translateButton;
        translateButton.setVisibility(View.VISIBLE);
        binding = this.binding;
        Button translateButton2 = binding.translateButton;
        translateButton2.setText(this.getResources().getString(R.string.translation_see));
    }

    private final void updateView() {
        switch (this.currentState) {
            case SeeTranslation:
                this.showSeeTranslationState();
                break;
            case OriginalTranslation:
                this.showOriginalState();
                break;
            case Loading:
                this.showLoadingState();
                break;
            case Error:
                this.showErrorState();
                break;
            default:
                break;
        }

    }

    private final void setCurrentState(TranslateView.TranslateViewState value) {
        this.currentState = value;
        this.updateView();
    }

    public static final void dispatchTranslateClick(TranslateView tranlateView, View v) {
        tranlateView.onTranslateButtonClick(v);
    }

    public static final void applyState(TranslateView tranlateView, TranslateView.TranslateViewState value) {
        tranlateView.setCurrentState(value);
    }

    public TranslateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.currentState = TranslateView.TranslateViewState.SeeTranslation;
        this.init(context);
    }

    public final void bind(DsApiPost p, TranslateView.OnTranslationActionListener actionListener) {
        boolean userTrans = p.userTranslatable;
        byte viewState = 0;
        this.setVisibility(userTrans ? View.VISIBLE : View.GONE);
        this.post = p;
        this.actionListener = actionListener;
        if (!userTrans) {
            return;
        } else {
            PostOverride postOneVerride = PostOverrideStore.INSTANCE.get(p.postId);
            boolean showingTranslation;
            if (postOneVerride != null) {
                showingTranslation = postOneVerride.isShowingTranslation();
            } else {
                showingTranslation = false;
            }

            if (showingTranslation) {
                viewState = 1;
            }

            this.setCurrentState(viewState != 0?TranslateView.TranslateViewState.OriginalTranslation:TranslateView.TranslateViewState.SeeTranslation);
        }
    }

    public TranslateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.currentState = TranslateView.TranslateViewState.SeeTranslation;
        this.init(context);
    }

    private final void init(Context context) {
        TranslateViewBinding inflated = TranslateViewBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = inflated;
        this.setupListeners();
        this.updateView();
    }

    private final void setupListeners() {
        TranslateViewBinding binding = this.binding;
        binding.translateButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                TranslateView tv = TranslateView.this;
                TranslateView.dispatchTranslateClick(tv, it);
            }
        });
        binding = this.binding;
        binding.resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                TranslateView.applyState(TranslateView.this, TranslateView.TranslateViewState.SeeTranslation);
            }
        });
        binding = this.binding;
        binding.setAccentColor(VoiceStormApp.getAccentColor());
    }

    private final void onTranslateButtonClick(View v) {
        final DsApiPost savedPost = this.post;
        if (savedPost != null) {
            boolean showTranslation = false;
            final PostOverride override = PostOverrideStore.INSTANCE.get(savedPost.postId);
            boolean showingTranslation = false;
            if (override != null) {
                showingTranslation = override.isShowingTranslation();
            }

            if (showingTranslation) {
                if (override != null) {
                    override.setShowingTranslation(showTranslation);
                }

                this.setCurrentState(TranslateView.TranslateViewState.SeeTranslation);
                TranslateView.OnTranslationActionListener listener = this.actionListener;
                if (listener != null) {
                    listener.onTranslationSelected(savedPost);
                }

            } else {
                if (override == null) {
                    this.setCurrentState(TranslateView.TranslateViewState.Loading);
                }

                @Metadata(d1 = "\0\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>",
                        "", "it", "Lcom/garlevio/dsapi/v1/type/DsApiPostTranslation;", "invoke"}, mv = {1, 1, 15})
                final class TranslationLoadCallback extends Lambda implements Function1
                    {
                        public final void onTranslationLoaded(final DsApiPostTranslation translation) {
                            PostOverride p;
                            if ((p = override) != null) {
                                p.setShowingTranslation(translation != null);
                            }

                            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (translation == null) {
                                        TranslateView.applyState(TranslateView.this, TranslateView.TranslateViewState.Error);
                                    } else {
                                        TranslateView.applyState(TranslateView.this, TranslateView.TranslateViewState.OriginalTranslation);
                                        OnTranslationActionListener listener = TranslateView.getActionListener(TranslateView.this);
                                        if (listener != null) {
                                            listener.onTranslationSelected(savedPost);
                                        }

                                    }
                                }
                            });
                        }

                        @Override
                        public Object invoke(Object o) {
                            this.onTranslationLoaded((DsApiPostTranslation) o);
                            return Unit.INSTANCE;
                        }

                        TranslationLoadCallback() {
                            super(1);
                        }
                    }

                PostOverrideStore.INSTANCE.loadTranslation(savedPost, new TranslationLoadCallback());
            }
        }
    }

    public enum TranslateViewState
        {
           Loading, Error, SeeTranslation, OriginalTranslation;

        private TranslateViewState() {
        }
    }

    public interface OnTranslationActionListener {
        void onTranslationSelected(DsApiPost post);
    }
}

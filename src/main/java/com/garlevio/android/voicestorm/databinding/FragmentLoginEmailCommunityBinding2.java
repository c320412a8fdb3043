/*
 * Binds a login email screen to two variables: a loading flag and a LoginEmailFragment used as the
 * view model. The loading flag chooses which of two string resources the message view shows. The
 * view model becomes the handler for the email input's editor actions through one reused
 * LoginEditorActionListener. Each setter ORs its bit into dirtyFlags and requests a rebind.
 * executeBindings takes and clears the flags, then recomputes only the outputs whose bits are set;
 * the 0x4 bit from invalidateAll forces both.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.customlayouts.ProgressLayout;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.login.LoginEmailFragment;
import com.uipath.hq.garlevio.R;

public class FragmentLoginEmailCommunityBinding2 extends FragmentLoginEmailCommunityBinding  {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includes = null;
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(R.id.progress_layout, 3);
		viewIdMap.put(R.id.open_debug, 4);
	}

	/**
	 * Created on the first bind with a view model and then pointed at each new view model, so the
	 * email input keeps getting the same listener object.
	 */
	private LoginEditorActionListener editorActionListener;
	// 0x1: loading changed, 0x2: view model changed, 0x4: everything needs rebinding
	private long dirtyFlags = -1L;
	@NonNull
	private final FrameLayout rootLayout;
	@NonNull
	private final DsTextView messageView;

	public FragmentLoginEmailCommunityBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
	}

	private FragmentLoginEmailCommunityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slots 2, 4 and 3 go to the superclass (email input, debug view, progress layout); slots
		// 0 and 1 stay here.
		super(bindingComponent, root, 0, (EditText)bindings[2], (View)bindings[4], (ProgressLayout)bindings[3]);
		emailInput.setTag(null);
		rootLayout = (FrameLayout) bindings[0];
		rootLayout.setTag(null);
		messageView = (DsTextView) bindings[1];
		messageView.setTag(null);

		setRootTag(root);
		invalidateAll();
	}

	@Override
	protected void executeBindings() {

		long dirtyFlags = 0;
		synchronized(this) {

			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;

		}

		boolean loading = this.mLoading;
		LoginEmailFragment viewModel = this.mViewModel;
		LoginEditorActionListener viewModelEditorActionListener = null;
		String message = null;

		// 0x5 is the loading bit 0x1 plus the full-rebind bit 0x4.
		if ((dirtyFlags & 0x5L) != 0) {
			dirtyFlags |= loading ? 0x10L : 0x8L;

			int messageResId;
			// For example, loading true shows the custom-app message and false shows the default
			// login message.
			if (loading) {
				messageResId = R.string.login_email_message_custom_app;
			}
			else {
				messageResId = R.string.login_email_message;
			}
			// The string is read through the message view's resources, so it follows that view's
			// configuration.
			message = messageView.getResources().getString(messageResId);
		}

		// 0x6 is the view-model bit 0x2 plus the full-rebind bit 0x4; with a null view model the
		// listener variable stays null.
		if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
			LoginEditorActionListener listener = editorActionListener;
			if (listener == null) {
				listener = new LoginEditorActionListener();
				editorActionListener = listener;
			}
			// setHandler returns the listener itself for a non-null handler.
			viewModelEditorActionListener = listener.setHandler(viewModel);
		}

		// This also runs when the view model is null, so the email input gets a null listener
		// instead of keeping the old handler.
		if ((dirtyFlags & 0x6L) != 0) {
			ViewBindings.setOnEditorActionListener(this.emailInput, viewModelEditorActionListener);
		}
		if ((dirtyFlags & 0x5L) != 0) {
			TextViewBindingAdapter.setText(this.messageView, message);
		}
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
	public void invalidateAll() {
		synchronized(this) {
			dirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// 38 and 81 must match the ids the setters pass to notifyPropertyChanged; a null Boolean
		// would fail when unboxed for setLoading.
		if (38 == variableId) {
			setLoading((Boolean) variable);
		}
		else if (81 == variableId) {
			setViewModel((LoginEmailFragment) variable);
		}
		else {
			variableSet = false;
		}
			return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void setLoading(boolean loading) {

		this.mLoading = loading;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(38);
		super.requestRebind();

	}

	@Override
	public void setViewModel(@Nullable LoginEmailFragment viewModel) {

		this.mViewModel = viewModel;
		synchronized(this) {
			dirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(81);
		super.requestRebind();

	}

	/**
	 * It is static, so the listener holds only its handler and no reference to the binding.
	 */
	public static class LoginEditorActionListener implements TextView.OnEditorActionListener{

		private LoginEmailFragment handler;

		public LoginEditorActionListener setHandler(LoginEmailFragment handler) {
			this.handler = handler;
			// Returning null when there is no handler lets the caller detach the listener instead
			// of installing an empty one.
			return handler == null ? null : this;
		}

		@Override
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent event){
			// The handler's return value is passed straight back, so its true or false decides
			// whether the editor action counts as handled.
			return handler.handleEditorAction(textView, actionId, event)	;
		}
	}
}

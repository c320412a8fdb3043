/*
 * Lets the user pick people to invite, from the phone's address book or by typing email addresses
 * into a mention editor, and sends the invitations. Once the view exists, the READ_CONTACTS
 * permission is checked and the contacts are loaded through ContactsTaskFragment. The result
 * arrives in onGetMobileContacts and is turned into allContacts, which the typed query token
 * filters. The selectedContacts list is kept in step with the editor's mentions and the adapter's
 * checkmarks by onContactChecked, onContactsChecked and onMentionDeleted. The done item splits the
 * selection into allowed and refused addresses, invites the allowed ones and reports both counts
 * in a dialog.
 */
package com.garlevio.android.voicestorm.contacts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ChooseContactsFragment extends BaseFragment implements MentionsEditText.MentionWatcher, ContactsAdapter.ContactSelectionListener, TextWatcher {
	static public final String FRAGMENT_TAG = ChooseContactsFragment.class.getName() + ".FRAGMENT_TAG";
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int RC_READ_CONTACTS = 52;
	/**
	 * Cleared when done is tapped and set again in showInviteResult; onPrepareOptionsMenu uses it
	 * to hide the done item while an invite is running.
	 */
	private boolean doneMenuVisible = true;
	private TextView noMatchLabel;
	private RecyclerView contactsList;
	private TextView selectedContactsLabel;
	private CheckedTextView selectAllCheckBox;
	private ContactsAdapter contactsAdapter;
	private LinearLayout addEmailLayout;
	private LinearLayout headerView;
	private TextView addEmailLabel;
	private ImageView doneSymbol;

	private RichUserEditorView editorView;
	private TextView noContactsLabel;
	/**
	 * Set when the permission is granted while the fragment is not resumed; onResume loads the
	 * contacts and clears it.
	 */
	private boolean loadContactsOnResume;

	/**
	 * Newlines are stripped because pressing Enter in the editor ends up here through
	 * onTextChanged. A valid address becomes a Contact built from the address alone and goes
	 * through onContactChecked, just like a checked list row. Text that is not a valid email is
	 * left in the editor unchanged.
	 */
	private void addTypedContact() {
		String trim = editorView.getCurrentTokenString().replace("\n", "").trim();
		if (Utilities.isValidEmail(trim)) {
			Contact c = new Contact(trim);
			addEmailLayout.setVisibility(View.GONE);
			onContactChecked(c, true);
		}
	}

	@Override
	public void onMentionAdded(@NonNull Mentionable mentionable, @NonNull String s, int i, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void onMentionPartiallyDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i2) {

	}

	// TODO: move this to onResume/onPause?
	private void requestContactsPermission() {
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			// Permission has already been granted
			loadMobileContacts();
		} else {
			// Contact permissions have not been granted yet. Request them directly.
			requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, RC_READ_CONTACTS);
		}
	}

	private void loadMobileContacts() {
		// The task fragment is fetched or created through the fragment manager; the loaded result
		// comes back to onGetMobileContacts, named here by string.
		final ContactsTaskFragment contactsTaskFragment = ContactsTaskFragment.getOrCreate(getFragmentManager());
		contactsTaskFragment.loadContacts(getActivity(), createCallback("onGetMobileContacts"));
	}

	/**
	 * Keeps the check state and the label together: when checked, the label offers to unselect
	 * all.
	 */
	private void updateSelectAllState(boolean checked) {
		selectAllCheckBox.setChecked(checked);
		selectAllCheckBox.setText(checked
			? R.string.contacts_unselect_all
			: R.string.contacts_select_all);
	}

	/**
	 * Sets filterMatch on every contact in allContacts. An empty text gives a null pattern, which
	 * matches every contact that has an email. Pattern.quote makes characters such as "." or "+"
	 * literal, so "a.b" matches "a.b" but not "axb". If compiling fails, the flags from the
	 * previous run stay as they were.
	 */
	private void filterContacts(String nameText) {
		Pattern pattern;
		if (!TextUtils.isEmpty(nameText)) {
			try {
				// the typed text is matched literally
				pattern = Pattern.compile(Pattern.quote(nameText), Pattern.CASE_INSENSITIVE);
			} catch (PatternSyntaxException e) {
				Log.d("filterQuery", "PatternSyntaxException: " + e.getMessage());
				return;
			}
		} else {
			pattern = null;
		}
		for (final Contact contact : allContacts) {
			contact.filterMatch = matchesContact(contact, pattern);
		}
	}

	/**
	 * An empty text shows the cached list; otherwise allContacts is filtered. With no matches, a
	 * text that is a valid address shows the "add address" row, and any other text shows the
	 * no-match label. When both the text and the result are empty, the views are left as they are.
	 */
	private void showFilteredContacts(final String nameText) {
		List<Contact> c = new ArrayList<>();
		if (TextUtils.isEmpty(nameText))
			c = ContentCache.getContacts();
		else {
			filterContacts(nameText);
			for (Contact contact : allContacts) {
				if (contact.filterMatch) {
					c.add(contact);
				}
			}
		}
		if (c == null || c.isEmpty()) {
			if (!TextUtils.isEmpty(nameText)) {
				if (Utilities.isValidEmail(nameText)) {
					addEmailLayout.setVisibility(View.VISIBLE);
					addEmailLabel.setText(R.string.add_address);
					noMatchLabel.setVisibility(View.GONE);
					contactsList.setVisibility(View.GONE);
					headerView.setVisibility(View.GONE);
					addEmailLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							addTypedContact();
							// After the typed address is added, the list is rebuilt with the text
							// as a non-empty filter, which forces a new adapter and hides the add
							// row.
							showContactList(allContacts, nameText);
						}
					});
				} else {
					addEmailLayout.setVisibility(View.GONE);
					noMatchLabel.setText(getString(R.string.label_no_match_found, nameText));
					noMatchLabel.setVisibility(View.VISIBLE);
					contactsList.setVisibility(View.GONE);
					headerView.setVisibility(View.GONE);
				}
			}
		} else {
			showContactList(c, nameText);
		}
	}

	// region List of contacts
	private List<Contact> allContacts = new ArrayList<>();
	/**
	 * Holds the selection in the order it was made and mirrors the editor's mentions. It is
	 * created as an ArrayList, which the cast in showInviteResult relies on.
	 */
	private List<Contact> selectedContacts = new ArrayList<>();
	/**
	 * Both lists are rebuilt on each done tap and read later by onInviteContacts when the invite
	 * succeeds.
	 */
	private List<String> successAddresses;
	private List<String> failedAddresses;

	/**
	 * Check to see whether the specified {@code emailAddress} is on the domain whitelist
	 *
	 * @param emailAddress a properly formatted, valid email address
	 * @return true if this email exists on a domain that is on the white list
	 */
	private static boolean isWhitelistedDomain(@NonNull String emailAddress) {
		String domain = emailAddress.substring(emailAddress.indexOf("@") + 1);

		for (String whiteListDomain : DsApiSettings.getInstance().getOrganization().whiteListDomains) {
			if (domain.contentEquals(whiteListDomain)) return true;
		}
		return false;
	}

	/**
	 * Shown when done is tapped and dismissed in showInviteResult.
	 */
	private DialogFragment progressFragment;

	/**
	 * Invoked directly from the done handler and also as the retry callback built in
	 * onInviteContacts. A null or empty list sends nothing.
	 */
	@CallbackKeep
	private void inviteContactsConfirmed(final List<String> emails) {
		// make the API call to invite these people
		if (!(emails == null || emails.isEmpty())) {
			final ContactsTaskFragment contactsTaskFragment = ContactsTaskFragment.getOrCreate(getFragmentManager());
			contactsTaskFragment.inviteContacts(emails, createCallback("onInviteContacts"));
		}
	}

	/**
	 * On success the dialog reports the counts held in the fields. On failure the error handler
	 * gets a retry callback built with extra as its argument, so a retry resends the list the task
	 * handed back.
	 */
	@CallbackKeep
	private void onInviteContacts(final DsApiResponse<DsApiSuccess> apiResponse, final List<String> extra) {
		if (DsApiUtilities.hasResult(apiResponse)) {
			showInviteResult(successAddresses, failedAddresses);
		} else {
			handleErrors(true, getResources().getString(R.string.error_default), createCallback("inviteContactsConfirmed").withArgs(new Object[]{extra}), new DsApiError[]{});
		}
	}
	// endregion

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, the fragment's menu callbacks are not called and the done item never
		// appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_done, menu);
		getHostActivity().tintMenu();
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_choose_contacts, container, false);
		// If inflation fails or the list view is missing, there is no view and the rest of the
		// setup is skipped.
		if (v == null) {
			return null;
		}

		contactsList = (RecyclerView) v.findViewById(R.id.contacts_list);
		if (contactsList == null) {
			return null;
		}

		headerView = (LinearLayout) v.findViewById(R.id.header_view);
		addEmailLayout = (LinearLayout) v.findViewById(R.id.add_email_layout);
		addEmailLabel = (TextView) v.findViewById(R.id.add_email_label);
		noMatchLabel = (TextView) v.findViewById(R.id.no_match_found);
		doneSymbol = (ImageView) v.findViewById(R.id.done_symbol);
		doneSymbol.setColorFilter(VoiceStormApp.getAccentColor().intValue());

		// Separators between rows are 1dp thick, converted to pixels for this screen.
		int borderThickness = Utilities.dpToPx(getActivity(), 1.0f);
		@ColorInt int separatorColor = ContextCompat.getColor(getContext(), R.color.container_border);
		contactsList.addItemDecoration(new ContactsAdapter.ContactItemDecoration(borderThickness, separatorColor));
		contactsList.setLayoutManager(new LinearLayoutManager(getActivity()));
		editorView = (RichUserEditorView) v.findViewById(R.id.invite_editor_view);
		// Each new query token hides the no-contacts label and refilters the list. An empty
		// suggestion list is returned because the RecyclerView, not the editor, shows the matches.
		editorView.setQueryTokenReceiver(queryToken -> {
			noContactsLabel.setVisibility(View.GONE);
			String nameText = queryToken.getKeywords().trim();
			showFilteredContacts(nameText);
			return Collections.emptyList();
		});
		editorView.addMentionsListener(this);
		editorView.addTextWatcher(this);
		editorView.setHint(R.string.invite_contacts_search_member_hint);

		selectAllCheckBox = (CheckedTextView) v.findViewById(R.id.label_select_all);
		selectAllCheckBox.setTextColor(VoiceStormApp.getAccentColor().intValue());
		// The checkbox is flipped first, and its new state tells the adapter whether to select or
		// clear every listed contact. Nothing happens before an adapter exists.
		selectAllCheckBox.setOnClickListener(view -> {
			if (contactsAdapter != null) {
				updateSelectAllState(!selectAllCheckBox.isChecked());
				contactsAdapter.selectAll(selectAllCheckBox.isChecked());
			}
		});
		noContactsLabel = (TextView) v.findViewById(R.id.no_contacts_label);

		// The load starts only after every view field is assigned, because the load callbacks
		// write to those views.
		requestContactsPermission();

		return v;
	}

	// region Load mobile contacts
	@CallbackKeep
	public void onGetMobileContacts(MobileContacts.ContactsResult result) {
		// A result with no entries only shows the no-contacts label; no list is built.
		List<MobileContacts.ContactEntry> entries = result.entries;
		if (entries == null || entries.isEmpty()) {
			noContactsLabel.setVisibility(View.VISIBLE);
		} else {
			noContactsLabel.setVisibility(View.GONE);
			populateFromMobileContacts(result);
		}
	}
	// endregion

	// region Invite contact
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// @formatter:off
		switch (item.getItemId()) {

			case R.id.menu_done:
				if (contactsAdapter != null) {
					/*
					 * Check each selected address against the domain whitelist
					 * and send the invites.
					 */
					doneMenuVisible = false;
					progressFragment = MessageDialogFragment.showInActivity(getHostActivity(), null, true);
					if (Utilities.isNullOrEmpty(selectedContacts)) {
						item.setEnabled(false);
					} else {
						successAddresses = new ArrayList<>();
						failedAddresses = new ArrayList<>();
						DsApiEnums.RegistrationPrivacyTypeEnum rpt = DsApiSettings.getInstance().getOrganization().getRegistrationPrivacyType();
						for (final Contact t : selectedContacts) {
							if (rpt == DsApiEnums.RegistrationPrivacyTypeEnum.Public || isWhitelistedDomain(t.email.toString())) {
								successAddresses.add(t.email.toString());
								t.inviteAllowed = true;
							} else {
								failedAddresses.add(t.email.toString());
								t.inviteAllowed = false;
							}
						}
						if (!Utilities.isNullOrEmpty(successAddresses)) {
							inviteContactsConfirmed(successAddresses);
						} else {
							showInviteResult(successAddresses, failedAddresses);
						}
					}
				}
				break;
		}
		// @formatter:on
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem doneItem = menu.findItem(R.id.menu_done);
		Drawable doneDrawable = getResources().getDrawable(R.drawable.ic_done_white_selector, null);
		// Done is enabled only when at least one contact is selected; the disabled icon is tinted
		// gray. mutate() keeps the tint from changing other uses of the same drawable resource.
		if (selectedContacts != null && selectedContacts.size() > 0) {
			doneItem.setEnabled(true);
			doneDrawable.mutate().clearColorFilter();
		} else {
			doneItem.setEnabled(false);
			doneDrawable.mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.primary_gray), PorterDuff.Mode.SRC_ATOP);
		}
		doneItem.setIcon(doneDrawable);
		doneItem.setVisible(doneMenuVisible);
	}
	// endregion

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only one permission is requested, so only the first result is read. Loading is deferred
		// until onResume when the fragment is not resumed.
		if (requestCode == RC_READ_CONTACTS && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (isResumed()) {
					loadMobileContacts();
				} else {
					// load the contacts once the fragment is resumed
					loadContactsOnResume = true;
				}
			} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				// A denial leaves the list empty and shows the no-contacts label.
				noContactsLabel.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (loadContactsOnResume) {
			loadMobileContacts();
			loadContactsOnResume = false;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		// An emptied editor shows all contacts again. "reset" is passed only as a non-empty filter
		// so that showContactList builds a new adapter. A newline commits the typed token as an
		// address.
		if (charSequence.toString().isEmpty()) {
			showContactList(allContacts, "reset");
		}
		if (charSequence.toString().contains("\n")) {
			addTypedContact();
		}
	}

	/**
	 * Each entry becomes a Contact, with the photo URI looked up by its email, and is appended to
	 * allContacts. The list is cached, and a null filter then shows the cached contacts.
	 */
	private void populateFromMobileContacts(MobileContacts.ContactsResult result) {
		if (result != null) {
			for (MobileContacts.ContactEntry entry : result.entries) {
				String photoUri = result.photoUris.get(entry.email);
				Contact c = new Contact(entry, photoUri);
				allContacts.add(c);
			}
			ContentCache.setContacts(allContacts);
		}
		showFilteredContacts(null);
	}

	/**
	 * Show the list of contacts matching the filter.
	 *
	 * @param contacts    the contacts to display, or an empty list to display the cached contacts
	 * @param nameFilters if there is a filter, or no adapter yet, a new adapter is set
	 */
	private void showContactList(List<Contact> contacts, final String nameFilters) {
		// An empty list falls back to the cached contacts.
		if (contacts.isEmpty()) {
			contacts = ContentCache.getContacts();
		}
		// The adapter is replaced only when none exists or a filter is given; an empty filter with
		// an existing adapter keeps the current list.
		if (contactsAdapter == null || !TextUtils.isEmpty(nameFilters)) {
			contactsAdapter = new ContactsAdapter(contacts, this);
			contactsList.setVisibility(contacts == null || contacts.size() == 0 ? View.GONE : View.VISIBLE);
			headerView.setVisibility(contacts == null || contacts.size() == 0 ? View.GONE : View.VISIBLE);
			contactsList.setAdapter(contactsAdapter);
			noMatchLabel.setVisibility(View.GONE);
			addEmailLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores the done item and dismisses the progress dialog, allowing state loss because this
	 * can run after the state is saved. The title and message use plural strings for the allowed
	 * and refused counts. The dialog cannot be cancelled, so the user must choose: the positive
	 * button replaces this fragment in its container with SelectedContactsFragment, and the
	 * negative button finishes the activity.
	 */
	private void showInviteResult(List<String> successAddresses, List<String> failedAddresses) {
		doneMenuVisible = true;
		if (progressFragment != null) progressFragment.dismissAllowingStateLoss();
		final CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(getContext());
		builder.setTitle(getResources().getQuantityString(R.plurals.contacts_success_message, successAddresses.size(), successAddresses.size()))
			.setMessage(getResources().getQuantityString(R.plurals.contacts_failure_message, failedAddresses.size(), failedAddresses.size()))
			.setPositiveButton(R.string.invite_contacts_positive_button, (dialogInterface, i) -> {
				Bundle bundle = new Bundle();
				// The current selection goes to the next screen as a parcelable list under the key
				// it reads.
				bundle.putParcelableArrayList(SelectedContactsFragment.SELECTED_CONTACTS_KEY, (ArrayList<Contact>) selectedContacts);
				SelectedContactsFragment selectedContactsFragment = new SelectedContactsFragment();
				selectedContactsFragment.setArguments(bundle);
				if (getFragmentManager() != null)
					getFragmentManager().beginTransaction().replace(getId(), selectedContactsFragment, SelectedContactsFragment.FRAGMENT_TAG).commit();
				dialogInterface.dismiss();
			})
			.setNegativeButton(R.string.invite_contacts_negative_button, (dialogInterface, i) -> {
				dialogInterface.dismiss();
				if (getActivity() != null)
					getActivity().finish();
			})
			.setCancelable(false)
			.create()
			.show();
	}

	/**
	 * All-inclusive select/deselect from the ContactsAdapter
	 *
	 * @param contacts all contacts we just selected (all listed, or nothing)
	 * @param select   whether we selected or deselected them
	 */
	@Override
	public void onContactsChecked(List<Contact> contacts, boolean select) {
		// When selecting, contacts already selected are skipped so that no mention appears twice.
		// When deselecting, the editor is cleared completely (typed text included) once nothing is
		// left; otherwise only those contacts' mentions are removed.
		if (select) {
			for (Contact c : contacts) {
				if (selectedContacts.contains(c)) continue;
				editorView.addContactMention(c);
				selectedContacts.add(c);
			}
		} else {
			selectedContacts.removeAll(contacts);
			if (selectedContacts.isEmpty()) {
				editorView.setText(null);
			} else {
				editorView.removeContacts(contacts);
			}
		}
		// The box shows checked only when every loaded contact is selected; with no contacts
		// loaded, containsAll is true and it shows checked.
		updateSelectAllState(selectedContacts.containsAll(allContacts));
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * This will be called when I delete a contact by deleting its token
	 *
	 * @param mentionable a RichUserEditorView.UserMention (not a Contact, but related to one)
	 */
	@Override
	public void onMentionDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i2) {
		// The mention is cast to UserMention to read its id. If uncheckContact returns false, or
		// no adapter exists, the id is treated as a typed address and removed from
		// selectedContacts directly.
		long userId = ((RichUserEditorView.UserMention) mentionable).getUserId();
		boolean isEmail = contactsAdapter == null;
		if (!isEmail) {
			isEmail = !contactsAdapter.uncheckContact(userId);
		}
		if (isEmail) {
			for (int j = 0; j < selectedContacts.size(); j++) {
				if (selectedContacts.get(j).id == userId)
					selectedContacts.remove(j);
			}
		}
	}

	/**
	 * Check to see whether the specified {@code filter} exists in this contact.
	 *
	 * @param contact the contact to check
	 * @param filter  pattern to match, or null to match everything
	 * @return true if this contact matches
	 */
	private static boolean matchesContact(Contact contact, Pattern filter) {
		// The name is split on spaces and each word is tested until one matches. Each word is
		// wrapped in a new SpannableString, so highlights never land on contact.name. For example,
		// with name "Ann Lee", the filter "nn" matches "Ann", but "n L" matches nothing because it
		// spans a space.
		boolean match = false;
		SpannableString contactName = contact.name;
		boolean nameMatch = false;
		if (contactName != null && !contactName.toString().trim().isEmpty()) {
			String[] names = contact.name.toString().split(" ");
			for (String name : names) {
				if (name != null && !TextUtils.isEmpty(name)) {
					nameMatch = highlightMatches(new SpannableString(name), filter);
					if (nameMatch)
						break;
				}
			}
		} else {
			nameMatch = false;
		}
		// The email is tested first, so its highlights are refreshed even when a name word already
		// matched.
		if (highlightMatches(contact.email, filter) || nameMatch)
			match = true;
		return match;
	}

	/**
	 * Highlight matches in the specified {@code text}.
	 *
	 * @param text   to run highlights on
	 * @param filter pattern to match, or null to match everything
	 * @return true if there is a match
	 */
	private static boolean highlightMatches(SpannableString text, Pattern filter) {
		// Old spans are cleared first. A null text returns false, and a null filter returns true
		// with no highlight. Otherwise each find() marks its range with a StyleSpan, and the
		// result is whether any range was found.
		boolean match = true;
		if (text != null) {
			clearSpans(text);
			if (filter != null) {
				Matcher matcher = filter.matcher(text);
				match = false;
				while (matcher.find()) {
					text.setSpan(new StyleSpan(Typeface.NORMAL), matcher.start(0), matcher.end(0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					match = true;
				}
			}
		} else {
			match = false;
		}
		return match;
	}

	/**
	 * Removes every span of any type over the whole text, so repeated filtering does not pile up
	 * highlights.
	 */
	private static void clearSpans(SpannableString text) {
		int length = text.length();
		Object currentSpans[] = text.getSpans(0, length, Object.class);
		if (currentSpans != null) {
			for (Object span : currentSpans) {
				text.removeSpan(span);
			}
		}
	}

	/**
	 * Select/deselect a single contact from the ContactsAdapter
	 *
	 * @param c            the one contact we just selected or deselected
	 * @param isSelectedIn whether we selected (true) or deselected (false) them
	 */
	@Override
	public void onContactChecked(Contact c, boolean isSelectedIn) {
		// Selecting a contact that is already selected only deletes the typed token. Otherwise the
		// token text is saved before the mention replaces it, and a non-empty token rebuilds the
		// list. Deselecting removes the contact and its mention only if it was selected.
		if (isSelectedIn) {
			String tokenTrim = "";
			if (selectedContacts.contains(c)) {
				// already selected: drop the typed token
				editorView.deleteCurrentToken();
			} else {
				tokenTrim = editorView.getCurrentTokenString().trim();
				editorView.addContactMention(c);
				selectedContacts.add(c);
				if (!tokenTrim.isEmpty())
					showContactList(allContacts, tokenTrim);
			}
		} else {
			if (selectedContacts.contains(c)) {
				selectedContacts.remove(c);
				editorView.removeContactMention(c);
			}
		}
		// The select-all box and the done item are refreshed after every single change.
		updateSelectAllState(selectedContacts.containsAll(allContacts));
		getActivity().invalidateOptionsMenu();
	}
}

/*
 * ProfileField holds one profile entry: a display name, its string values, a numeric id and, for
 * manager and report entries, the related user ids. Companion.create builds one from a
 * DsApiIUserDetails by switching on its type, taking the name either from a string resource or
 * from the details themselves and copying one or more values. After the switch, a zero id is
 * replaced by the name's hash. getValuesInStringFormat then turns the values into one display
 * string.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiIUserDetails;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileField {
	/**
	 * The only instance of Companion, since its constructor is private; callers reach create
	 * through it.
	 */
	public static final Companion factory = new Companion();

	private long id;
	private List<String> originalValues = new ArrayList<>();
	/**
	 * Filled only for manager and report entries, where each user id is added with its display
	 * name, so index i here matches value i.
	 */
	private ArrayList<Long> userIds = new ArrayList<>();
	private String name;

	public ProfileField() {
		super();
	}

	public ProfileField(String name, String... value) {
		this();
		this.name = name;
		// With no varargs the list stays empty, and getValue would then throw.
		originalValues.addAll(Arrays.asList(value));
	}

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	protected final List<String> getOriginalValues() {
		return originalValues;
	}

	public final ArrayList<Long> getUserIds() {
		return userIds;
	}

	public String getValue() {
		// Assumes at least one value; get(0) on an empty list throws IndexOutOfBoundsException.
		return originalValues.get(0);
	}

	public List<String> getValues() {
		return originalValues;
	}

	public void setValues(List<String> values) {
		// Stores the given list itself, so later addValue calls also change the caller's list.
		originalValues = values;
	}

	// Joins all values with ", ", or returns null when there are none.
	public String getValuesInStringFormat() {
		int size = originalValues.size();
		int i = 1;
		if (size < 1) {
			return null;
		}
		// For ["a", "b", "c"] the loop builds "a, b, c"; a single value is returned unchanged.
		String result = originalValues.get(0);
		int count = originalValues.size();
		for (; i < count; i++) {
			result = result + ", " + originalValues.get(i);
		}
		return result;
	}

	public void addValue(String value) {
		originalValues.add(value);
	}

	public static final class Companion {

		private Companion() {
			super();
		}

		public final ProfileField create(Context context, DsApiIUserDetails details) {
			ProfileField field = null;
			// Returns null when details or its type is null.
			if ((details != null ? details.type : null) != null) {
				field = new ProfileField();
				DsApiEnums.UserDetailsTypeEnum type = details.getType();
				if (type != null) {
					// Each list-backed case adds element 0 before its loop, so the loop starts at
					// 1; these cases need a non-empty list.
					int i = 1;
					switch (type) {
						case Attribute: {
							field.setName(details.name);
							field.addValue(details.value);
							break;
						}
						case Division: {
							field.setName(context.getString(R.string.profile_field_divisions));
							field.addValue((String) details.divisions.get(0));
							int size = details.divisions.size();
							for (; i < size; i++) {
								field.addValue((String) details.divisions.get(i));
							}
							break;
						}
						case Email: {
							field.setName(context.getString(R.string.profile_field_email));
							field.addValue(details.email);
							// Email entries use the resource id as their id, so they skip the
							// name-hash fallback.
							field.setId(R.string.profile_field_email);
							break;
						}
						case Identifier: {
							field.setName(context.getString(R.string.profile_field_identifier));
							field.addValue(Long.toString(details.id));
							break;
						}
						case OrganizationalManager: {
							field.setName(context.getString(R.string.profile_field_reports_to));
							field.addValue(details.displayName);
							// One user id for the single manager, matching the one value added
							// above.
							field.getUserIds().add(Long.valueOf(details.userId));
							break;
						}
						case OrganizationalReports: {
							field.setName(context.getString(R.string.profile_field_direct_reports));
							field.addValue(details.reports.get(0).displayName);
							field.getUserIds().add(Long.valueOf(details.reports.get(0).userId));
							int size = details.reports.size();
							for (; i < size; i++) {
								field.addValue(details.reports.get(i).displayName);
								field.getUserIds().add(Long.valueOf(details.reports.get(i).userId));
							}
							break;
						}
						case PhoneNumber: {
							field.setName(context.getString(R.string.profile_field_phone_number));
							field.addValue((String) details.phoneNumbers.get(0));
							int size = details.phoneNumbers.size();
							for (; i < size; i++) {
								field.addValue((String) details.phoneNumbers.get(i));
							}
							break;
						}
						case ProfileQuestion: {
							field.setName(details.name);
							field.addValue((String) details.answers.get(0));
							int size = details.answers.size();
							for (; i < size; i++) {
								field.addValue((String) details.answers.get(i));
							}
							// Profile questions and targets keep the server id; an id of 0 still
							// falls through to the hash below.
							field.setId(details.id);
							break;
						}
						case Tags: {
							field.setName(context.getString(R.string.profile_field_tags));
							field.addValue((String) details.tags.get(0));
							int size = details.tags.size();
							for (; i < size; i++) {
								field.addValue((String) details.tags.get(i));
							}
							break;
						}
						case Target: {
							field.setName(details.name);
							field.addValue((String) details.values.get(0));
							int size = details.values.size();
							for (; i < size; i++) {
								field.addValue((String) details.values.get(i));
							}
							field.setId(details.id);
							break;
						}
						case TimeZone: {
							field.setName(context.getString(R.string.profile_field_time_zone));
							field.addValue(details.timeZone);
							break;
						}
						// Unlisted types leave the name null and no values, so the id below
						// becomes 0.
						default:
							break;
					}
				}
				// Fields without an id fall back to the hash of their name.
				if (field.getId() == 0L) {
					String fieldName = field.getName();
					field.setId(fieldName != null ? fieldName.hashCode() : 0);
				}
			}
			return field;
		}
	}
}

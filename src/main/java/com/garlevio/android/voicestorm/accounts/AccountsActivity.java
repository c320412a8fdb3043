/*
 * Reads the saved accounts once in onCreate and shows them in a ListView that is built in code and
 * added to the layout's container view. The same list backs both the adapter and the click
 * handler, so a tapped row's position maps straight back to its account. A tap passes that
 * account's sphere id and email to the Login screen and finishes this screen. The Up button only
 * finishes it.
 */
package com.garlevio.android.voicestorm.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore.StoredAccount;
import com.uipath.hq.garlevio.R;

import java.util.List;

/**
 * Lists the saved accounts, one per community. Choosing one opens the login of that community.
 */
public class AccountsActivity extends BaseActivity {

    /**
     * Filled once in onCreate and shared by the adapter and onAccountClick. Row positions from the
     * ListView index directly into it.
     */
    private List<StoredAccount> accounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        accounts = AccountStore.getAccounts(this);
        ListView list = new ListView(this);
        // simple_list_item_2 has two text views, text1 and text2. ArrayAdapter fills only text1,
        // with the item's toString(), and getView then overwrites both lines.
        list.setAdapter(new ArrayAdapter<StoredAccount>(this, android.R.layout.simple_list_item_2, android.R.id.text1, accounts) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The top line falls back to the host name when the community name is null or
                // empty. The bottom line falls back to the display name when the email is null or
                // empty.
                StoredAccount account = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(
                        TextUtils.isEmpty(account.communityName) ? account.hostName : account.communityName);
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        TextUtils.isEmpty(account.email) ? account.displayName : account.email);
                return view;
            }
        });
        list.setOnItemClickListener(this::onAccountClick);
        ((ViewGroup) findViewById(R.id.container)).addView(list,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tintToolbar();
    }

    @Override
    protected int getTitleRes() {
        return R.string.profile_community_drawer_item_switch_community;
    }

    private void onAccountClick(AdapterView<?> parent, View view, int position, long id) {
        StoredAccount account = accounts.get(position);
        // The sphere id and email identify the chosen account for the login screen. This class is
        // passed under the CallingActivity key.
        Bundle args = BundleBuilder.create()
                .put("com.garlevio.android.voicestorm.SphereId", account.sphereId)
                .put("com.garlevio.android.voicestorm.Email", account.email)
                .put("com.garlevio.android.voicestorm.CallingActivity", AccountsActivity.class)
                .build();
        // The two flags ask for the login screen to start in a new task that has been cleared,
        // with none of the current screens left behind it.
        NavigationHelper.navigate(this, NavigationHelper.ScreenTarget.Login, args,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up (home) only closes this screen and goes back to whatever was below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

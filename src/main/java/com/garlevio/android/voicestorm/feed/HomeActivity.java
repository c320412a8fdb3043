package com.garlevio.android.voicestorm.feed;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;

import com.garlevio.android.voicestorm.PerformanceTrace;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationTabActivity;
import com.garlevio.android.voicestorm.util.Utilities;
import com.uipath.hq.garlevio.R;

/**
 * Implements search view within toolbar. The search view can be expanded or collapsed.
 */
public class HomeActivity extends NavigationTabActivity
    implements SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener {

  private SearchView searchView;
  private MenuItem searchMenuItem;
  private SearchListener searchListener;
  /**
   * Holds the live query text. It is null after a collapse, and it is saved and restored across
   * rotation under "SAVE_SEARCH_VIEW_TEXT".
   */
  private String searchText;

  /**
   * Search the active activity for any search text if it's a HomeActivity instance.
   *
   * @param activeActivity The activity whose search we are retrieving.
   * @return The search string of the activity.
   */
  public static String getSearchText(BaseActivity activeActivity) {
    // instanceof is false for null, so a null activity or any other activity type yields null.
    if (activeActivity instanceof HomeActivity) {
      return ((HomeActivity) activeActivity).searchText;
    }
    return null;
  }

  /**
   * Get the query parameter. Returns NULL if search intent isn't provided
   *
   * @param intent Search intent
   * @return The original query passed to the search intent.
   */
  public static String getTabIndexFromIntent(Intent intent) {
    // Returns the SearchManager.QUERY extra only for ACTION_SEARCH intents. It is also null when
    // that extra is absent.
    if (isSearchIntent(intent)) {
      return intent.getStringExtra(SearchManager.QUERY);
    }
    return null;
  }

  /**
   * Check if the passed intent is a search intent.
   *
   * @param intent The intent to check
   * @return True if this is a search intent, false otherwise.
   */
  public static boolean isSearchIntent(Intent intent) {
    // The constant is on the left so an intent with no action gives false instead of throwing. The
    // intent itself must not be null.
    return Intent.ACTION_SEARCH.equals(intent.getAction());
  }

  /**
   * This method is called from the containers using this Activity. Search events are passed back to the container
   * using the SearchListener.
   *
   * @param searchItem - the item that has the search view
   * @param listener - the callback interface for the activity container
   * @return - the bound SearchView
   */
  public SearchView bindSearchView(MenuItem searchItem, SearchListener listener) {
    // The item's action view must be a SearchView or this cast throws.
    searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    searchListener = listener;
    searchMenuItem = searchItem;

    // Clone search appearance to match the toolbar
    View searchPlate = searchView.findViewById(R.id.search_plate);
    // A light accent means dark toolbar icons, so the search icon is tinted to match and the plate
    // is darkened for contrast.
    if (Utilities.isLightColor(VoiceStormApp.getAccentColor())) {
      // If it's a lighter accent color use darker color for search bar background
      DrawableCompat.setTint(DrawableCompat.wrap(searchItem.getIcon()), getToolbarInverseColor());
      searchPlate.setBackgroundResource(R.color.darken);
    } else {
      // If it's a darker accent color use lighter color for search bar background
      searchPlate.setBackgroundResource(R.color.lighten);
    }

    // Set the Searchable Info
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    //noinspection ConstantConditions
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

    // If the search text is set then maintain this string across rotations. Expand the SearchView and set its text.
    if (!TextUtils.isEmpty(searchText)) {
      // On the first bind the listeners are attached only below, so restoring the text here does
      // not reach this class's expand or query callbacks.
      MenuItemCompat.expandActionView(searchMenuItem);
      searchView.setQuery(searchText, false);
    }

    // Set the current class as a listener to listen for expand and collapse events.
    MenuItemCompat.setOnActionExpandListener(searchMenuItem, this);
    // Set the current class as the callback listener when the query text changes.
    searchView.setOnQueryTextListener(this);

    return searchView;
  }

  @Override
  protected int getTitleRes() {
    return R.string.app_name;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Skip the rest of the setup when the helper reports that it should not continue.
    if (getHelper().resetSessionAndGoMain()) {
      // An early return leaves searchText unrestored and the toolbar untinted.
      return;
    }

    if (savedInstanceState != null) {
      // The key must match the one written in onSaveInstanceState.
      searchText = savedInstanceState.getString("SAVE_SEARCH_VIEW_TEXT");
    }
    tintToolbar();
  }

  @Override
  public boolean onMenuItemActionCollapse(MenuItem item) {
    // Whenever search view is collapsed clear the search string and notify listener
    searchText = null;

    // Notify the users of this activity that the search view has been collapsed.
    if (searchListener != null) {
      searchListener.onSearchCollapsed();
    }

    // Returning true lets the collapse proceed.
    return true;
  }

  @Override
  public boolean onMenuItemActionExpand(MenuItem item) {
    // Returning true lets the expand proceed.
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Every keystroke is kept so the text can be saved on rotation.
    searchText = newText;

    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    searchView.clearFocus();
    // Returning false lets SearchView run its default submit, which with the searchable info set
    // in bindSearchView sends an ACTION_SEARCH intent. When that intent reaches this instance it
    // is handled in onNewIntent.
    return false;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Search intents never reach super. Empty queries, or a missing listener, drop the search
    // silently.
    if (isSearchIntent(intent)) {
      // Intent came from the search intent filter. Capture the search term.
      String query = getTabIndexFromIntent(intent);
      if (!TextUtils.isEmpty(query)) {
        // Only deliver non-empty queries.
        if (searchListener != null) {
          // Only deliver the query to a listener if we have one.
          searchListener.onSearchStart(query);
        }
      }
    } else {
      // Let super handle any other intent.
      super.onNewIntent(intent);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // This runs on every resume, not only the first.
    PerformanceTrace.stopTrace("alreadyLoggedInStartupTrace");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Save search view text across rotations
    outState.putString("SAVE_SEARCH_VIEW_TEXT", searchText);
  }

  /**
   * Implement this SearchListener interface for a search on the respective containers
   */
  public interface SearchListener {
    void onSearchStart(String filterText);

    void onSearchCollapsed();
  }
}

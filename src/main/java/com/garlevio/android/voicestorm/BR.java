/*
 * Maps each bindable variable name to the integer id that bindings pass to setVariable and
 * notifyPropertyChanged. Each binding compares that id against these constants to choose the field
 * to set or refresh. The constants are compile-time constants, so Java copies their values into
 * every class that uses them; changing an id only takes effect once those classes are compiled
 * again.
 */
package com.garlevio.android.voicestorm;

/**
 * Ids of the bindable variables, as the bindings pass them to setVariable and
 * notifyPropertyChanged. Ids 0 to 89 carry the names LayoutBinderMapper reports for them; the
 * ids above 89 belong to variables that only newer bindings declare.
 */
public class BR {
  /**
   * _all is the data binding library's id for all properties at once: notifyPropertyChanged with
   * it refreshes every binding of an observable, just as notifyChange does.
   */
  public static final int _all = 0;
  public static final int date = 1;
  public static final int isTagVisible = 2;
  public static final int imageResId = 3;
  public static final int channel = 4;
  /**
   * The ids are not consecutive; 5 and 8, for example, have no constant here, so their order
   * carries no meaning.
   */
  public static final int divisions = 6;
  public static final int division = 7;
  public static final int mode = 9;
  public static final int likesCount = 10;
  public static final int isCurrentUser = 11;
  public static final int actionBarColor = 12;
  public static final int path = 13;
  public static final int subscribed = 14;
  public static final int post = 15;
  public static final int contact = 17;
  public static final int colorResId = 21;
  public static final int details = 23;
  public static final int state = 25;
  public static final int selected = 27;
  public static final int messageEnabled = 28;
  public static final int profilePictureUrl = 29;
  public static final int images = 31;
  public static final int adapter = 32;
  /**
   * viewmodel (33) and viewModel (45) are two different variables with their own ids, since names
   * are matched with their case.
   */
  public static final int viewmodel = 33;
  public static final int leaderboardUser = 34;
  public static final int accentColor = 35;
  public static final int onClickListener = 36;
  public static final int isCustomApp = 38;
  public static final int bookmark = 40;
  public static final int leaderboard = 41;
  public static final int currentUser = 42;
  public static final int userOverview = 43;
  public static final int viewModel = 45;
  public static final int survey = 46;
  public static final int isTwitter = 47;
  public static final int position = 48;
  public static final int mediaInfo = 49;
  public static final int eventHandler = 50;
  public static final int extraInfo = 51;
  public static final int option = 52;
  public static final int broadcast = 53;
  public static final int isSocialPost = 54;
  public static final int activity = 55;
  public static final int description = 57;
  public static final int title = 58;
  public static final int questionIndex = 62;
  public static final int member = 64;
  public static final int feedAdapter = 69;
  public static final int leaderboardAdapter = 70;
  public static final int question = 71;
  public static final int navigationItem = 73;
  public static final int selectedUser = 75;
  public static final int canSharePrivilege = 76;
  public static final int message = 77;
  public static final int userId = 78;
  public static final int parentId = 79;
  public static final int target = 80;
  public static final int fragment = 81;
  public static final int postTag = 82;
  public static final int category = 85;
  public static final int user = 86;
  public static final int questionType = 87;
  public static final int statistics = 88;
  public static final int sharesStatus = 89;
  public static final int listener = 90;
  public static final int item = 91;
  public static final int holder = 92;
  public static final int cancelText = 93;
  public static final int displayName = 95;
  public static final int enabled = 97;
  public static final int expanded = 98;
  /**
   * 99 is the highest id declared, so every number above it is still unused by these constants.
   */
  public static final int tagGroup = 99;
}

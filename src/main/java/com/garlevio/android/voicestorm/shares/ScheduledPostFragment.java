/*
 * Shows the signed-in user's scheduled shares in a list and lets the user share a post now, pick a
 * new date or delete a scheduled share. Lists flow from ScheduledShareViewModel's LiveData into
 * SharePostsAdapter, and the adapter's listener calls and the bottom sheet callback send user
 * actions back to the view model, to dialogs or to the share screen. Rescheduling is a round trip.
 * showSchedulePicker opens ScheduleDialogFragment tagged with request code 2929, and
 * onDialogButtonPressed sends the chosen date to the view model and sets pointsPending. The next
 * list emission then shows the "share scheduled" snackbar, followed by a points snackbar. Sharing
 * now goes through startActivityForResult with code 11446, and onActivityResult reloads the list.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.ScheduleDialogFragment;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.customviews.BottomSheetMenu;
import com.garlevio.android.voicestorm.sharepost.SharePostFragment;
import com.garlevio.dsapi.v1.AuthHelper.SessionManager;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.google.android.material.snackbar.Snackbar;
import com.uipath.hq.garlevio.R;

import java.util.Date;

public class ScheduledPostFragment extends SwipeProgressFragment
        implements SharePostsAdapter.ShareActionListener, MessageDialogFragment.ButtonCallback {

    /**
     * Prefix for the private bundle keys below.
     */
    public static final String TAG = ScheduledPostFragment.class.getName() + ".TAG";
    /**
     * Holds the request code 2929, which showSchedulePicker stores in the dialog arguments and
     * onDialogButtonPressed checks.
     */
    private static final String requestCodeKey = TAG + ".BUNDLE_REQUEST_CODE";
    /*Indica al diálogo que no pida confirmación.*/
    private static final String noConfirmationKey = TAG + "NO_CONFIRMATION";
    /*Fecha programada original de la compartida.*/
    private static final String originalDateKey = TAG + ".ORIGINAL_SCHEDULED_DATE";
    private ScheduledShareViewModel viewModel;
    private RecyclerView recyclerView;
    private SharePostsAdapter adapter;
    /**
     * Set when a reschedule is confirmed. The next shares emission consumes it to show the
     * snackbars, and an error clears it, so no points appear for a failed request.
     */
    private boolean pointsPending;
    /**
     * Built once in onActivityCreated and reused for every confirmed reschedule.
     */
    private Snackbar snackbar;
    /**
     * Kept so the previous points callback can be detached before a new one is added. Without
     * that, each reschedule would stack another callback and show several points snackbars.
     */
    private PointsSnackbarCallback pointsCallback;

    public static ScheduledPostFragment newInstance() {
        return new ScheduledPostFragment();
    }

    /*Acciones del menú: 0 compartir ahora, 1 editar, 2 eliminar.*/
    @CallbackKeep
    private void onBottomSheetBuild(int actionId, String packedShareId) {
        // Called by name through createCallback("onBottomSheetBuild"), so renaming the method
        // breaks the menu. packedShareId is the payload set in onScheduledShareDelete, which is
        // the id of the group's first share, parsed back with Long.valueOf. The post id is
        // recorded on the view model before any action runs.
        String postId = viewModel.getShare(Long.valueOf(packedShareId)).postId;
        viewModel.setCurrentPostId(postId);
        switch (actionId) {
            case 0:
                // Sharing now passes no reaction. The result comes back in onActivityResult under
                // request code 11446.
                openPostForResult(postId, null);
                break;
            case 1:
                // Edit reopens the date picker for every share id in the group, starting from the
                // first share's next date.
                showSchedulePicker(
                        viewModel.getShareIds(Long.valueOf(packedShareId)),
                        viewModel.getShare(Long.valueOf(packedShareId)).nextShareDate.getTime());
                break;
            case 2:
                viewModel.deleteShare(Long.valueOf(packedShareId));
                break;
        }
    }

    @Override
    public void onScheduledShareDelete(DsApiScheduledShares shares) {
        // Opens a three-action menu rather than deleting. Action ids 0, 1 and 2 match the switch
        // in onBottomSheetBuild.
        BottomSheetMenu.Builder menuBuilder = BottomSheetMenu.newBuilder();
        menuBuilder.addItem(R.string.schedule_share_now, 0);
        menuBuilder.addItem(R.string.shares_scheduled_edit, 1);
        menuBuilder.addItem(R.string.shares_scheduled_delete, 2);
        menuBuilder.setCallback(createCallback("onBottomSheetBuild"));
        // Only the first share's id is packed, and onBottomSheetBuild derives the rest from it. A
        // group with an empty shares list would throw here.
        menuBuilder.setPayload(String.valueOf(shares.shares.get(0).id));
        menuBuilder.show(getFragmentManager());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreate because it needs the fragment's view, which exists
        // only after onCreateView.
        snackbar = Snackbar.make(
                getView(), getString(R.string.share_scheduled), Snackbar.LENGTH_LONG);
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // 11446 is the code used by openPostForResult. Any other request code goes to the
        // superclass.
        if (request == 11446) {
            SharePostFragment.handleShareResult(result, data, getFragmentManager());
            // The spinner stays up until the reloaded list reaches the shares observer, which
            // clears it.
            setMessageAndLoading(getString(R.string.progress_bar_loading), true);
            viewModel.reloadShares();

        } else {
            super.onActivityResult(request, result, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment, so it outlives configuration changes.
        viewModel = ViewModelProviders.of(this).get(ScheduledShareViewModel.class);
        long sessionUserId = SessionManager.getInstance(getActivity()).getSession().getUserId();
        // loadShares is called only when setUserId returns false.
        if (!viewModel.setUserId(sessionUserId)) {
            viewModel.loadShares();
        }
        // Registered in onCreate with this fragment as lifecycle owner. LiveData delivers values
        // only once the fragment is started, and by then onCreateView has created the adapter and
        // onActivityCreated has created the snackbar.
        viewModel.getScheduledShares().observe(this, scheduledShares -> {
            setMessageAndLoading(null, false);
            adapter.setScheduledShares(scheduledShares);
            adapter.setCommentTexts(viewModel.getCommentTexts(scheduledShares));
            adapter.notifyDataSetChanged();
            // After a confirmed reschedule, the "share scheduled" snackbar is shown. Its dismissal
            // triggers PointsSnackbarCallback with the points for the last rescheduled post.
            if (pointsPending) {
                int points = viewModel.getPoints(viewModel.getLastPostId());
                // Detaches the previous callback so that only one points snackbar follows each
                // dismissal.
                snackbar.removeCallback(pointsCallback);
                pointsCallback = new PointsSnackbarCallback(this, points);
                snackbar.addCallback(pointsCallback);
                snackbar.show();
                pointsPending = false;
            }
        });
        viewModel.getErrors().observe(this, error -> {
            handleErrors(
                    true,
                    getString(R.string.shares_load_error_default),
                    null,
                    error);
            // The error text takes the place of the spinner; the list may not have loaded yet.
            setMessageAndLoading(getString(R.string.shares_load_error_default), false);
            // Drops any pending points, so a later successful emission does not credit a failed
            // reschedule.
            pointsPending = false;
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.scheduled_post_fragment);

        View rootView = getRootView();
        recyclerView = (RecyclerView) findView(R.id.scheduled_post_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new SharePostsAdapter(getContext(), ShareModel.SCHEDULED);

        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        setMessageAndLoading(getString(R.string.progress_bar_loading), true);
        // Pull-to-refresh is turned off, and the list reloads only through the view model calls in
        // this fragment.
        swipeRefreshLayout.setEnabled(false);

        return rootView;
    }

    @Override
    public void onDialogButtonPressed(Bundle data) {
        // Every dialog result arrives here, and only request code 2929 is handled.
        int requestCode = data.getInt(requestCodeKey);
        int buttonId = data.getInt(MessageDialogFragment.BUTTON_WHICH);
        if (requestCode == 2929) {
            if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                Date schedule = ScheduleDialogFragment.getScheduledDate(data);
                // Read under the same SHARE_IDS key that showSchedulePicker put in the dialog
                // arguments.
                long[] shareIds = data.getLongArray("SHARE_IDS");
                viewModel.scheduleShares(shareIds, schedule);
                // Consumed by the next shares emission in the observer set up in onCreate.
                pointsPending = true;
            }
        }
    }

    @Override
    public void onScheduledShareEdit(DsApiScheduledShares shares) {
        // Starts the picker at the next share date of the group's first share.
        showSchedulePicker(
                viewModel.getShareIds(shares),
                shares.shares.get(0).nextShareDate.getTime());

    }

    private void showSchedulePicker(long[] shareIds, long nextShareDate) {
        BundleBuilder args = BundleBuilder.create();
        // The current date serves both as the picker's starting value and, under originalDateKey,
        // as the saved original date.
        args.put(ScheduleDialogFragment.SCHEDULED_DATE, nextShareDate);
        args.put(originalDateKey, nextShareDate);
        args.put("SHARE_IDS", shareIds);
        // Tells the dialog not to ask for confirmation.
        args.put(noConfirmationKey, true);
        Bundle bundle = args.build();
        ScheduleDialogFragment schedule = new ScheduleDialogFragment();
        // Added after build, on the same Bundle that is handed to the dialog, so that
        // onDialogButtonPressed can match on it.
        bundle.putInt(requestCodeKey, 2929);
        schedule.setArguments(bundle);
        schedule.setCallbackForFragment(this, this);
        schedule.show(getFragmentManager(), ScheduleDialogFragment.FRAGMENT_TAG3);
    }

    @Override
    public void openPostForResult(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
        BundleBuilder postArgs = BundleBuilder.create();
        postArgs.put("com.garlevio.android.voicestorm.PostId", postId);
        postArgs.put("com.garlevio.android.voicestorm.ReactionType", reaction);
        Bundle bundle = postArgs.build();
        // The request code 11446 must match the check in onActivityResult.
        startActivityForResult(
                NavigationHelper.buildSharePostIntent(getContext(), bundle),
                11446);
    }

    @Override
    public void viewPost(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
        BundleBuilder bundleBuilder = BundleBuilder.create();
        bundleBuilder.put("com.garlevio.android.voicestorm.PostId", postId);
        // Opens the full post screen with the active sphere from ContentCache as its title and
        // native video not playing.
        bundleBuilder.put("com.garlevio.android.voicestorm.Title", ContentCache.getActiveSphere());
        bundleBuilder.put("BUNDLE_NATIVE_VIDEO_PLAYING", false);
        bundleBuilder.put("com.garlevio.android.voicestorm.ReactionType", reaction);
        Bundle bundle = bundleBuilder.build();
        NavigationHelper.openScreen(getActivity(), NavigationHelper.ScreenTarget.ViewPostFull, bundle);
    }
}

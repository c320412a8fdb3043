/*
 * Binds a list made of one summary row at position 0 followed by one row per sharing user, all
 * built from values the fragment passes in. User lists are stored as ids through
 * ContentCache.cacheUserOverviews and looked up again on each bind, so the adapter keeps only ids
 * and counts. setUsers replaces the ids, addUsers appends a later page and setSummary sets the
 * share counts, and each of them redraws the whole list. The current user's row is marked, and it
 * gets a subtitle with their own share count and last share time once they have shared.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.databinding.MentionItemBinding;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.util.Date;
import java.util.List;

/**
 * Shows (but does not fetch) the summary and the users listed by SharesListFragment
 */
public class SharesListAdapter extends BaseRecyclerAdapter {
    /**
     * Compared with each row's user id to find the viewer's own row.
     */
    private final long currentUserId;
    private List<Long> userIds;
    /**
     * Total number of users reported by the API, which can be larger than the number of ids loaded
     * so far.
     */
    private int totalUsers;
    private int totalShares;
    private Context context;
    /**
     * Number of times the current user shared; together with lastShareDate it feeds the subtitle
     * on their own row.
     */
    private int selfShareCount;
    private Date lastShareDate;

    public SharesListAdapter(@NonNull long currentUserId, @NonNull Context context) {
        this.currentUserId = currentUserId;
        this.context = context;
    }

    void setUsers(List<DsApiUserOverview> sharedUsers, int total) {
        totalUsers = total;
        userIds = ContentCache.cacheUserOverviews(sharedUsers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One summary row plus the loaded users; setUsers must run before the first count, since
        // userIds starts out null.
        return 1 + userIds.size();
    }

    @Override
    public long getItemId(int position) {
        // Example: with ids [7, 9], position 0 gives 0 for the summary and position 2 gives 9; the
        // fragment opens profiles from this id.
        if (0 == position) {
            return 0;
        }

        return userIds.get(position - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof SummaryViewHolder) {
            ((SummaryViewHolder) holder).bind(totalUsers, totalShares);
        } else if (holder instanceof UserViewHolder) {
            // Steps past the summary row to index the user ids.
            int itemPosition = position - 1;

            DsApiUserOverview user = ContentCache.getUserOverview(userIds.get(itemPosition));
            String userName = DsApiUtilities.getOverviewDisplayName(context, user);

            // The own row gets the self mark after the name, and when the user has shared, a
            // subtitle joining the plural share count with the relative time of the last share.
            if (user.userId == currentUserId) {
                userName += " " + context.getString(R.string.share_list_self_mark);

                if (0 < selfShareCount) {
                    String selfShareText = context.getResources().getQuantityString(R.plurals.share_list_self_description, selfShareCount, selfShareCount);
                    selfShareText += " " + context.getString(R.string.post_byline_posted_date, "", DateTimes.formatRelativeTime(context, lastShareDate.getTime()));

                    ((UserViewHolder) holder).binding.setSubtitle(selfShareText);
                }
            } else {
                ((UserViewHolder) holder).binding.setSubtitle((String) null);
            }

            UserViewHolder userViewHolder = (UserViewHolder) holder;

            userViewHolder.binding.setDisplayName(userName);
            userViewHolder.binding.setProfileImages(user.profilePictureImages);

            userViewHolder.binding.setUserId(user.userId);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder createdViewHolder;
        switch (viewType) {
            // 11110 is the summary and 999999 a user row, matching getItemViewType; any other type
            // throws.
            case 11110:
                TextView titleTextView = ViewUtils.createDefaultTextView(context, "");
                createdViewHolder = new SummaryViewHolder(titleTextView);
                break;
            case 999999:
                MentionItemBinding mentionItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_user, parent, false);
                createdViewHolder = new UserViewHolder(mentionItemBinding);
                break;
            default:
                throw new RuntimeException("No match for " + viewType);
        }

        return createdViewHolder;

    }

    /**
     * Fed from the post's statistics by the fragment; every row is redrawn.
     */
    void setSummary(int totalShares, int selfShareCount, Date lastShareDate) {
        this.totalShares = totalShares;
        this.selfShareCount = selfShareCount;
        this.lastShareDate = lastShareDate;
        notifyDataSetChanged();
    }

    /**
     * Appends a later page of users; the new total replaces the earlier one.
     */
    void addUsers(List<DsApiUserOverview> sharedUsers, int total) {
        totalUsers = total;
        userIds.addAll(ContentCache.cacheUserOverviews(sharedUsers));
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return 11110;
        }

        return 999999;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        MentionItemBinding binding;

        public UserViewHolder(MentionItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    class SummaryViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public SummaryViewHolder(TextView v) {
            super(v);
            textView = v;

            // The 12sp gray style is set once, when the holder is created.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.primary_gray));
        }

        public void bind(int totalUsers, int totalShares) {
            // No shares shows the empty text; a single user uses a plural on the share count, e.g.
            // one user with 3 shares; several users use a text holding both counts. Both branches
            // apply the same 8dp left and 18dp top padding.
            if (0 == totalShares) {
                textView.setText(context.getString(R.string.empty_share_list_text));

                textView.setPadding(Utilities.dpToPx(context, 8), Utilities.dpToPx(context, 18), 0, 0);
            } else {
                if (1 == totalUsers) {
                    textView.setText(context.getResources().getQuantityString(R.plurals.share_list_single_user_description, totalShares, totalShares));
                } else {
                    textView.setText(context.getString(R.string.share_list_description, totalUsers, totalShares));
                }

                textView.setPadding(Utilities.dpToPx(context, 8), Utilities.dpToPx(context, 18), 0, 0);
            }
        }
    }
}

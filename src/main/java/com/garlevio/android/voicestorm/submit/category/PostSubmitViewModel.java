/*
 * Backs the post-submission screens: it gathers category, target and tag selections, exposes
 * observable flags for data binding, and turns form input into a DsApiPost. Category selections
 * from the two category holders (openCategories, manageCategories) are merged into one id set;
 * user targets come from userTargetSelection. Those selections also feed the coloured "Where:",
 * "Who:" and "Tags:" summaries. Several methods depend on call order: fillPostFields must run
 * before setDescription, getDescription must create the LiveData before setDescription posts to
 * it, and observeSelections must run before getSelectedIdsLive returns anything. updateHasTargets
 * decides which category list the summaries search.
 */
package com.garlevio.android.voicestorm.submit.category;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Size;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.player.MediaSource;
import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.android.voicestorm.submit.cache.MediaCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Most observables are created lazily by their getters, so any method that reads a field directly
 * (publishEnabled, commentsEnabled, singleStep, descriptionLive) assumes the matching getter has
 * already run.
 */
public class PostSubmitViewModel extends SubmitViewModelBase {
    /**
     * Created by the first fillPostFields call and reused, not replaced, on later calls.
     */
    private DsApiPost post;
    /**
     * Whenever this holds a value, fillPostFields takes the import branch instead of building an
     * in-app post.
     */
    private ObservableField<DsApiPostImport> postImport = new ObservableField<>();
    private ObservableBoolean commentsEnabled;
    private ObservableBoolean publishEnabled;
    private ObservableBoolean sharingEnabled;
    private ObservableBoolean hasTargets;
    private ObservableBoolean expanded;
    private ObservableBoolean singleStep;
    private ObservableBoolean guidelinesEnabled;
    private ObservableBoolean whoEnabled;
    private ObservableBoolean busy = new ObservableBoolean(false);
    private ObservableInt stepIndex = new ObservableInt(0);
    private ObservableInt displayMode;
    private MediatorLiveData<Set<Long>> selectedIdsLive;
    private MutableLiveData<String> descriptionLive;
    private ArrayList<DsApiDocumentInfo> documents;
    private ArrayList<Uri> imageUris;
    private Uri coverImageUri = null;
    private MediaSource mediaSource = null;

    public ObservableInt getDisplayMode() {
        if (displayMode == null) {
            displayMode = new ObservableInt(0);
            // Recomputes whoEnabled on every change to displayMode, so the "who" section only
            // shows when the mode is not 2 and user targeting is enabled.
            displayMode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    getWhoEnabled().set(displayMode.get() != 2 && SubmitPostUtils.isUserTargetingEnabled());
                }
            });
            // Fires the callback at once, so whoEnabled matches the initial mode 0 before any
            // binding reads it.
            displayMode.notifyChange();
        }
        return displayMode;
    }

    public ObservableBoolean getGuidelinesEnabled() {
        if (guidelinesEnabled == null) {
            guidelinesEnabled = new ObservableBoolean(true);
        }
        return guidelinesEnabled;
    }

    public ObservableBoolean getBusy() {
        return busy;
    }

    public ObservableBoolean getWhoEnabled() {
        if (whoEnabled == null) {
            // Starts from the global targeting switch only; getDisplayMode later narrows it by
            // mode.
            whoEnabled = new ObservableBoolean(SubmitPostUtils.isUserTargetingEnabled());
        }
        return whoEnabled;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public Uri getMediaUri() {
        return mediaSource != null ? mediaSource.getUri() : null;
    }

    public boolean canSelectCategories() {
        return openCategories.isSelectable();
    }

    public boolean canSelectTargets() {
        return manageCategories.isSelectable();
    }

    public boolean canSelectUsers() {
        return userTargetSelection.isSelectable();
    }

    public void observeSelections() {
        if (selectedIdsLive == null) {
            selectedIdsLive = new MediatorLiveData<>();
        }
        // Either source changing posts the full union from getSelectedIds, not just the set that
        // changed. postValue is asynchronous, so quick successive changes may reach observers as a
        // single latest value. Re-adding the same source with a new lambda makes MediatorLiveData
        // throw, so this should run once per instance.
        selectedIdsLive.addSource(openCategories.getSelectedIds(), longs -> selectedIdsLive.postValue(getSelectedIds()));
        selectedIdsLive.addSource(manageCategories.getSelectedIds(), longs -> selectedIdsLive.postValue(getSelectedIds()));
    }

    public void resetSelections() {
        manageCategories.reset();
        openCategories.reset();
        userTargetSelection.reset();
    }

    public boolean isPostingAllowed() {
        return SubmitPostUtils.isSubmitEnabled() && DsApiCurrentUser.getInstance().canPost();
    }

    /** Same as isPostingAllowed (the name the preview binding reads). */
    public boolean getPostingAllowed() {
        return isPostingAllowed();
    }

    /** Same as getStepIndex (the name the submit form binding reads). */
    public ObservableInt getPageIndex() {
        return getStepIndex();
    }

    public void updateHasTargets() {
        // True as soon as one manage category is selected. findSelectedCategory reads this flag,
        // so call this after selections change and before building the category spans.
        getHasTargets().set(!manageCategories.getSelectedIds().getValue().isEmpty());
    }

    public SpannableString buildTargetsSpan(Context context) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        ForegroundColorSpan selected = new ForegroundColorSpan(VoiceStormApp.getAccentColor());
        // Wraps the target summary in parentheses and colours it all, e.g. "(Sales, +2)" for three
        // selected targets.
        span.append("(" + buildTargetNames(context, userTargetSelection.getSelectedIds().getValue()) + ")");
        span.setSpan(selected, 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return SpannableString.valueOf(span);
    }

    public SpannableString buildWhereSpan(Context context) {
        SpannableStringBuilder span = new SpannableStringBuilder();

        ForegroundColorSpan label = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_gray));
        span.append("Where: ");
        span.setSpan(label, 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan selected = new ForegroundColorSpan(VoiceStormApp.getAccentColor());
        // "Where: " is 7 characters, so the accent colour starts at index 7 and covers only the
        // category names, e.g. "Where: News, +1".
        span.append(formatCategoryNames(context, getSelectedIds()));
        span.setSpan(selected, 7, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return SpannableString.valueOf(span);
    }

    public void clearAttachments() {
        if (documents != null) {
            // post.documents points at this same list after fillPostFields, so clearing here also
            // empties the post's documents.
            documents.clear();
        }
        if (imageUris != null) {
            imageUris.clear();
        }
    }

    public LiveData<String> getDescription() {
        if (descriptionLive == null) {
            // Created as a MediatorLiveData with no sources; its values arrive only through
            // setDescription.
            descriptionLive = new MediatorLiveData<>();
        }
        return descriptionLive;
    }

    public Set<Long> getSelectedIds() {
        // A HashSet, so an id selected in both holders is counted once, e.g. {1,2} and {2,3} give
        // 3 ids.
        Set<Long> ids = new HashSet<>();
        ids.addAll(manageCategories.getSelectedIds().getValue());
        ids.addAll(openCategories.getSelectedIds().getValue());
        return ids;
    }

    public boolean canUseDocuments() {
        return SubmitPostUtils.canSubmitDocuments();
    }

    public boolean canUseGalleries() {
        return SubmitPostUtils.canSubmitImages();
    }

    public boolean canUseVideos() {
        return SubmitPostUtils.canSubmitVideos();
    }

    public boolean canUseTargets() {
        return SubmitPostUtils.isTargetsEnabled();
    }

    public boolean canUseTags() {
        return SubmitPostUtils.isTagsEnabled();
    }

    @NonNull
    public DsApiPost getPost() {
        return post;
    }

    public LiveData<Set<Long>> getSelectedIdsLive() {
        return selectedIdsLive;
    }

    /**
     * The chosen audience target ids.
     */
    public LiveData<Set<Long>> getTargetsLive() {
        return userTargetSelection.getSelectedIds();
    }

    public ArrayList<DsApiDocumentInfo> getDocuments() {
        if (documents == null) {
            documents = new ArrayList<>();
        }
        return documents;
    }

    public ArrayList<Uri> getImageUris() {
        if (imageUris == null) {
            imageUris = new ArrayList<>();
        }
        return imageUris;
    }

    public Uri[] getImageUriArray() {
        // Returns null, not an empty array, when there are no images or the list was never
        // created.
        if (imageUris != null && !imageUris.isEmpty()) {
            Uri[] uris = new Uri[imageUris.size()];
            return imageUris.toArray(uris);
        }
        return null;
    }

    public ObservableBoolean getSingleStep() {
        if (singleStep == null) {
            // Only the stepIndex at first access counts (true for 0 or 1); later step changes do
            // not update it, so setSingleStep must be used.
            singleStep = new ObservableBoolean(stepIndex.get() <= 1);
        }
        return singleStep;
    }

    public ObservableBoolean getExpanded() {
        if (expanded == null) {
            expanded = new ObservableBoolean(false);
        }
        return expanded;
    }

    public ObservableBoolean getSharingEnabled() {
        if (sharingEnabled == null) {
            sharingEnabled = new ObservableBoolean(true);
        }
        return sharingEnabled;
    }

    public Uri getCoverImageUri() {
        return coverImageUri;
    }

    public ObservableField<DsApiPostImport> getPostImport() {
        return postImport;
    }

    public ObservableInt getStepIndex() {
        return stepIndex;
    }

    public ObservableBoolean getCommentsEnabled() {
        if (commentsEnabled == null) {
            commentsEnabled = new ObservableBoolean(false);
        }
        return commentsEnabled;
    }

    public ObservableBoolean getHasTargets() {
        if (hasTargets == null) {
            hasTargets = new ObservableBoolean();
        }
        return hasTargets;
    }

    public ObservableBoolean getPublishEnabled() {
        if (publishEnabled == null) {
            publishEnabled = new ObservableBoolean();
            // Evaluated once on creation. sharingEnabled defaults to true, so publishing starts
            // enabled exactly when the user can post without approval; after that only
            // onPublishToggled changes it.
            publishEnabled.set(getSharingEnabled().get() && SubmitPostUtils.canPostWithoutApproval());
        }
        return publishEnabled;
    }

    /**
     * Matches the CompoundButton checked-change signature so a binding can pass it as a listener;
     * getPublishEnabled must have run first.
     */
    public void onPublishToggled(CompoundButton buttonView, boolean isChecked) {
        publishEnabled.set(isChecked);
    }

    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setSingleStep(boolean singleStep) {
        // Requires getSingleStep to have created the field.
        this.singleStep.set(singleStep);
    }

    public void setBusy(boolean busy) {
        this.busy.set(busy);
    }

    public SpannableString buildTagCountSpan(Context context) {
        SpannableStringBuilder selected = new SpannableStringBuilder();
        ForegroundColorSpan selectedSpan = new ForegroundColorSpan(VoiceStormApp.getAccentColor());
        // Same summary as buildTagsSpan but parenthesised and without the label, e.g. "(travel,
        // +1)".
        selected.append("(" + formatTagNames(context, PostTagCache.getInstance().getSelectedTags()) + ")");
        selected.setSpan(selectedSpan, 0, selected.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return SpannableString.valueOf(selected);
    }

    public SpannableString buildWhoSpan(Context context) {
        SpannableStringBuilder span = new SpannableStringBuilder();

        ForegroundColorSpan label = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_gray));
        span.append("Who: ");
        span.setSpan(label, 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan selected = new ForegroundColorSpan(VoiceStormApp.getAccentColor());
        span.append(buildTargetNames(context, userTargetSelection.getSelectedIds().getValue()));
        // "Who: " is 5 characters, so the accent colour starts at index 5.
        span.setSpan(selected, 5, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return SpannableString.valueOf(span);
    }

    public void fillPostFields(String title, String content, Uri coverImageUri, String creatorComments) {
        if (post == null) {
            post = new DsApiPost();
        }

        post.title = title;
        post.content = content;
        // Strips HTML to plain text and collapses every whitespace run to one space, e.g. "Hello
        // big\n world" becomes "Hello big world". A 450-character result is then cut to its first
        // 300 characters.
        post.description = Html.fromHtml(content).toString().replaceAll("\\s+", " ");
        if (300 < post.description.length()) {
            post.description = post.description.substring(0, 300);
        }
        this.coverImageUri = coverImageUri;
        // Assigns the list reference without copying it, and is null if getDocuments was never
        // called.
        post.documents = documents;
        post.creatorComments = creatorComments;

        if (postImport.get() != null) {
            // Import creator comments replace the passed-in comments only when they are non-empty.
            if (!TextUtils.isEmpty(postImport.get().creatorComments)) {
                post.creatorComments = postImport.get().creatorComments;
            }
            post.setDisplayMode(DsApiEnums.DisplayModeEnum.OpenExternally);
            // Creator info is copied from the import only when the current user has creator info
            // enabled; otherwise it is cleared.
            post.creatorInfo = DsApiCurrentUser.getInstance().isCreatorInfoEnabled() ? postImport.get().creatorInfo : null;
            post.provider = postImport.get().provider;
            post.author = postImport.get().author;
            post.postType = postImport.get().postType;
        }
        else {
            post.setDisplayMode(DsApiEnums.DisplayModeEnum.DisplayInApp);
            post.provider = DsApiEnums.ChannelTypeEnum.InApp.name();
            post.creatorInfo = DsApiCurrentUser.getInstance().isCreatorInfoEnabled() ? DsApiCurrentUser.getInstance().getUserOverview() : null;

            // The post type is chosen in priority order. A media source makes it Video. Otherwise
            // cached images together with a cover image make it Gallery, so images without a cover
            // still give Text.
            if (mediaSource != null) {
                post.postType = DsApiEnums.ArticleTypeEnum.Video.name();
            }
            else if (!MediaCache.getInstance().getUris().isEmpty() && coverImageUri != null) {
                post.postType = DsApiEnums.ArticleTypeEnum.Gallery.name();
            }
            else {
                post.postType = DsApiEnums.ArticleTypeEnum.Text.name();
            }
        }
    }

    public SpannableString buildTagsSpan(Context context) {
        SpannableStringBuilder span = new SpannableStringBuilder();

        ForegroundColorSpan label = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.secondary_gray));
        span.append("Tags: ");
        span.setSpan(label, 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan selected = new ForegroundColorSpan(VoiceStormApp.getAccentColor());
        span.append(formatTagNames(context, PostTagCache.getInstance().getSelectedTags()));
        // "Tags: " is 6 characters, so the accent colour starts at index 6.
        span.setSpan(selected, 6, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return SpannableString.valueOf(span);
    }

    /**
     * Names the first selected target found in option order and counts all the rest, e.g. 3 ids
     * with "Sales" found first give "Sales, +2". When no ids are given, or none match any option,
     * it falls back to the all-users string.
     */
    private CharSequence buildTargetNames(Context context, Collection<Long> ids) {
        int count = ids != null ? ids.size() : 0;
        if (count == 0) {
            return context.getString(R.string.submit_selection_all_user);
        }

        DsApiTargetInfoOverview selected = null;
        for(DsApiTargetDefPermissions perms : userTargetSelection.getOptions()) {
            // Wraps each option's target list in a fresh root whose only set field is
            // childTargets, so findSelectedTarget can walk those targets as one tree.
            DsApiTargetInfoOverview root = new DsApiTargetInfoOverview();
            root.childTargets = perms.targets;
            if ((selected = findSelectedTarget(ids, root)) != null) {
                break;
            }
        }
        if (selected == null) {
            return context.getString(R.string.submit_selection_all_user);
        }
        return count == 1 ? selected.name : String.format(Locale.US, "%1$s, +%2$d", selected.name, count - 1);
    }

    public void setDescription(String description) {
        // Only posts when the text actually changes. Requires post from fillPostFields and
        // descriptionLive from getDescription.
        if (!description.equals(post.description)) {
            post.description = description;
            descriptionLive.postValue(description);
        }
    }

    public void onCommentsToggled(CompoundButton buttonView, boolean isChecked) {
        // Requires getCommentsEnabled to have created the field.
        commentsEnabled.set(isChecked);
    }

    public CharSequence formatTagNames(Context context, List<DsApiPostTag> tags) {
        int count = tags != null ? tags.size() : 0;
        if (count == 0) {
            return context.getString(R.string.submit_selection_none);
        }
        // Uses the first tag in list order as the visible name, e.g. ["travel","food"] gives
        // "travel, +1".
        DsApiPostTag tag = tags.iterator().next();
        return count == 1 ? tag.name : String.format(Locale.US, "%1$s, +%2$d", tag.name, count - 1);
    }

    public SpannableString buildCategoriesSpan(Context context) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        ForegroundColorSpan selected = new ForegroundColorSpan(VoiceStormApp.getAccentColor());
        span.append(formatCategoryNames(context, getSelectedIds()));
        span.setSpan(selected, 0, span.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return SpannableString.valueOf(span);
    }

    private CharSequence formatCategoryNames(Context context, Collection<Long> selectedIds) {
        int count = selectedIds != null ? selectedIds.size() : 0;
        if (count == 0) {
            return context.getString(R.string.submit_selection_none);
        }
        DsApiCategorySelectOverview first = findSelectedCategory(selectedIds);
        // The count comes from all selected ids, but the shown name must be found in the searched
        // option list. If none matches, the result is the "none" string even when ids are
        // selected.
        return first == null ? context.getString(R.string.submit_selection_none) : count == 1 ? first.name : String.format(Locale.US, "%1$s, +%2$d", first.name, count - 1);
    }

    /**
     * Returns the first option, in list order, whose id is in the selection, or null.
     */
    private DsApiCategorySelectOverview findSelectedCategory(@NonNull Collection<Long> selectedIds) {
        // Target categories take precedence over regular categories when targets are selected
        List<DsApiCategorySelectOverview> targetCats = manageCategories.getOptions() != null && getHasTargets().get() ? manageCategories.getOptions() : null;
        // Only one list is ever searched, so a selected open category is not found while manage
        // options exist and hasTargets is true.
        List<DsApiCategorySelectOverview> cats = targetCats == null ? openCategories.getOptions() : null;
        List<DsApiCategorySelectOverview> selectable = targetCats != null ? targetCats : cats;

        if (selectable != null) {
            for (DsApiCategorySelectOverview category : selectable) {
                if (selectedIds.contains(category.id)) {
                    return category;
                }
            }
        }
        return null;
    }

    public SpannableString buildGuidelineText(int baseLines, Context context) {
        SpannableString baseSpan = null;
        if (baseLines != 0) {
            // baseLines is a string resource id, and 0 means no base text.
            baseSpan = new SpannableString(context.getResources().getString(baseLines));
            baseSpan.setSpan(new TextAppearanceSpan(context, R.style.text_16_normal_gray), 0, baseSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String apiLines = DsApiSettings.getInstance().getSettings().postGuidelineText;

        // Four outcomes: both texts joined by a blank line (base 16-size style, server text
        // 12-size style), server text alone, base text alone, or null when neither exists.
        if (!TextUtils.isEmpty(apiLines)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            if (baseLines != 0) {
                spannableString.append(baseSpan);
                spannableString.append("\n\n");
            }
            SpannableString apiSpan = new SpannableString(apiLines);
            apiSpan.setSpan(new TextAppearanceSpan(context, R.style.text_12_normal_gray_secondary), 0, apiLines.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(apiSpan);
            return SpannableString.valueOf(spannableString);
        }
        return baseSpan;
    }

    /**
     * Depth-first, pre-order search: a parent that matches is returned before any of its children
     * is checked, and the first matching child subtree wins.
     */
    private DsApiTargetInfoOverview findSelectedTarget(Collection<Long> selectedIds, DsApiTargetInfoOverview parent) {
        if (selectedIds.contains(parent.id)) {
            return parent;
        }
        if (parent != null && parent.childTargets != null) {
            for (DsApiTargetInfoOverview child : parent.childTargets) {
                DsApiTargetInfoOverview found = findSelectedTarget(selectedIds, child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Size computeScaledSize(int maxSize, int srcW, int srcH, int designW) {
        // scaledW is designW when the source width reaches maxSize, otherwise the source height.
        // It becomes the height of the result, while the width is scaledW times the ratio from
        // Utilities.intRatio(maxSize, srcW), rounded.
        int scaledW = srcW >= maxSize ? designW : srcH;
        float ratio = Utilities.intRatio(maxSize, srcW);
        return new Size(Math.round(scaledW * ratio), scaledW);
    }
}

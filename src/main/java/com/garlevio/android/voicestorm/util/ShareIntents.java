package com.garlevio.android.voicestorm.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.dsapi.v1.AuthHelper.CommunitySession.AuthStore;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class to create share sheets and sharing related intents.
 */
public class ShareIntents {
    private static Pattern sTwitterStatusPattern = Pattern.compile("https?://twitter\\.com/.+/status/([0-9]+)",
            Pattern.CASE_INSENSITIVE);

    /**
     * Must stay in ascending order, because isMailOrPhoneScheme looks entries up with
     * Arrays.binarySearch. Each entry includes the trailing colon.
     */
    private static final String[] MAILTO_SCHEMES = {"mailto:", "sms:", "tel:"};

    /**
     * The list of apps to exclude from the share sheet
     */
    static final String[] EXCLUDED_SHARE_TARGETS = new String[]{
            // Exclude Facebook, LinkedIn, Twitter, and this app
            "facebook", "linkedin", "twitter", "voicestorm",

            // Exclude only the instagram direct targets
            "com.instagram.direct", "com.instagram.share.common.StoryShareHandlerActivity"};

    /**
     * The list of apps to exclude from the browser chooser
     */
    static final String[] EXCLUDED_CHOOSER_PACKAGES = new String[]{"com.hgtv.watcher"};

    /**
     * Create an intent to email the provided mailto: URI to.
     *
     * @param context The running Activity
     * @param mailto  A mailto: URI
     * @return An intent to view the mailto: URI
     */
    public static Intent createMailIntent(final Context context, final String mailto) {
        final MailTo mailTo = MailTo.parse(mailto);
        return createEmailIntent(context, mailTo.getSubject(), mailTo.getBody(), new String[]{mailTo.getTo()}, null);
    }

    @Nullable
    public static Intent createSchemeIntent(Context context, String url) {
        // Returns null for a null context or for any scheme other than mailto:, sms: or tel:.
        if (!isMailOrPhoneScheme(url) || context == null) {
            return null;
        }
        // The scheme keeps its colon so it matches the case labels, e.g. "sms:5551234" gives
        // "sms:".
        final String scheme = url.substring(0, url.indexOf(':') + 1);
        switch (scheme) {
            case "mailto:":
                final MailTo mailTo = MailTo.parse(url);
                // MailTo splits out the address, subject and body query parts. A missing part
                // arrives as null.
                return ShareIntents.createEmailIntent(context, mailTo.getSubject(), mailTo.getBody(), new String[] { mailTo.getTo() }, null);

            case "sms:":
                // Both "sms:" and "tel:" are four characters long, so substring(4) leaves only the
                // number, e.g. "tel:5551234" gives "5551234".
                return new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", url.substring(4), null));

            case "tel:":
                return new Intent(Intent.ACTION_VIEW, Uri.fromParts("tel", url.substring(4), null));
        }

        // Reached only if MAILTO_SCHEMES gains an entry without a matching case.
        return null;
    }

    /**
     * Create an intent to launch a chooser to browse the provided URL.
     *
     * @param context The running Activity
     * @param url     A URL to browse
     * @return An intent to show a chooser to browse to the provided URL
     */
    public static Intent createBrowserIntent(Context context, String url) {
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        Intent browserChooserIntent = null;

        // Apps that resolve a generic http: view are passed as the required intent, so they are
        // left out of the chooser. Only handlers other than plain browsers remain, and the result
        // is null when none exist.
        final Intent httpIntent = new Intent();
        httpIntent.setAction(Intent.ACTION_VIEW);
        httpIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        final Uri uriBuilder = Uri.parse("http:");
        httpIntent.setData(uriBuilder);
        // The context must be an Activity, or this cast throws.
        browserChooserIntent = createChooserIntent((Activity) context,
                browserIntent,
                httpIntent, EXCLUDED_CHOOSER_PACKAGES);

        return browserChooserIntent;
    }

    /**
     * Create an intent to launch an email to the provided recipient list.
     * Only a single attachment is handled.
     */
    public static Intent createEmailIntent(final Context context,
                                           @Nullable CharSequence subject,
                                           CharSequence body,
                                           String[] recipients,
                                           @Nullable Uri attachment) {
        Intent intent = null;

        // When a preferred email package is stored, the intent is aimed at it directly with an RFC
        // 822 send.
        boolean shotCaster = !TextUtils.isEmpty(AuthStore.getEmailPackageName());

        if (shotCaster) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(AuthStore.getEmailPackageName());
            intent.setType("message/rfc822");
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            // If that package cannot handle the send, this falls back to the generic mailto:
            // intent below.
            if (resolveInfos.size() <= 0) {
                intent = null;
            }
        }

        if (intent == null) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            final Uri uriBuilder = Uri.parse("mailto:");
            intent.setData(uriBuilder);
        }

        Bundle extras = new Bundle();
        // A null subject stays null instead of becoming the string "null".
        extras.putString(Intent.EXTRA_SUBJECT, subject != null ? subject.toString() : null);
        extras.putCharSequence(Intent.EXTRA_TEXT, body);

        // Recipients are added only when the first entry is non-empty, so a single blank address
        // adds no EXTRA_EMAIL.
        if (recipients != null && recipients.length != 0 && !TextUtils.isEmpty(recipients[0])) {
            extras.putStringArray(Intent.EXTRA_EMAIL, recipients);
        }

        if (body instanceof Spanned) {
            // Styled bodies are also sent as HTML, so mail apps can keep the formatting. The plain
            // CharSequence stays in EXTRA_TEXT.
            extras.putString(Intent.EXTRA_HTML_TEXT, Html.toHtml((Spanned) body));
        }

        if (attachment != null) {
            extras.putParcelable(Intent.EXTRA_STREAM, attachment);
            // Lets the receiving app read the attachment URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtras(extras);

        return intent;
    }

    /**
     * Create a share sheet intent that will show apps to share the provided subject, body, via mail or text message.
     *
     * @param activity Activity to start the share sheet dialog from
     * @param subject  Subject to share
     * @param body     Body to share
     * @param mail     True to include apps that handle mail
     * @param text     True to include apps that share plain text
     * @return Share intent
     */
    @Nullable
    public static Intent createShareIntent(Activity activity, CharSequence subject, CharSequence body, boolean mail, boolean text, Intent... extraIntents) {
        final Intent baseIntent = new Intent();
        baseIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        baseIntent.putExtra(Intent.EXTRA_TEXT, body);

        // With both mail and text, every text/plain handler is offered. With mail only, only
        // mailto: handlers are offered. With text only, apps that handle mailto: are left out.
        if (mail && text) {
            baseIntent.setAction(Intent.ACTION_SEND);
            baseIntent.setType("text/plain");
            return createChooserIntent(activity,
                    baseIntent,
                    null,
                    EXCLUDED_SHARE_TARGETS, extraIntents);
        } else if (mail) {
            baseIntent.setAction(Intent.ACTION_SENDTO);
            final Uri uriBuilder = Uri.parse("mailto:");
            baseIntent.setData(uriBuilder);
            return createChooserIntent(activity,
                    baseIntent,
                    null,
                    EXCLUDED_SHARE_TARGETS, extraIntents);
        } else if (text) {
            baseIntent.setAction(Intent.ACTION_SEND);
            baseIntent.setType("text/plain");
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            final Uri uriBuilder = Uri.parse("mailto:");
            emailIntent.setData(uriBuilder);
            return createChooserIntent(activity,
                    baseIntent,
                    emailIntent,
                    EXCLUDED_SHARE_TARGETS, extraIntents);
        } else {
            // Neither mail nor text requested
            return new Intent();
        }
    }

    /**
     * Create an intent to show a particular chooser
     *
     * @param baseIntent       The intent to share.  E.g. ACTION_SEND and subject, body, and/or image
     * @param requiredIntent   Apps handling this intent are left out of the chooser. E.g. ACTION_SENDTO and mailto:
     * @param excludedPackages Any packages to exclude
     * @param extraIntents     Additional intents to offer in the chooser
     * @return Share intent
     */
    @Nullable
    public static Intent createChooserIntent(@NonNull Activity activity, @NonNull Intent baseIntent, Intent requiredIntent, String[] excludedPackages, Intent... extraIntents) {
        Intent chooserIntent;
        List<ResolveInfo> shareTargets;

        // Get packages to leave out
        Set<String> requiredPackages = new HashSet<>();
        if (requiredIntent != null) {
            shareTargets = activity.getPackageManager().queryIntentActivities(requiredIntent, 0);
            for (int i = 0; i < shareTargets.size(); i++) {
                ResolveInfo res = shareTargets.get(i);
                requiredPackages.add(res.activityInfo.packageName);
            }
        }

        shareTargets = activity.getPackageManager().queryIntentActivities(baseIntent, 0);

        List<Intent> targetedShareIntents = new ArrayList<Intent>();

        // Extra intents come first, so with no share targets the last extra becomes the chooser's
        // main target. Null entries are skipped.
        for (Intent extra : extraIntents) {
            if (extra != null) {
                targetedShareIntents.add(extra);
            }
        }
        for (int i = 0; i < shareTargets.size(); i++) {
            ResolveInfo res = shareTargets.get(i);

            String name = res.activityInfo.name;
            String packageName = res.activityInfo.packageName;
            // The label is lowercased so it can be compared with the lowercase entries in the
            // exclusion lists.
            String label = res.loadLabel(activity.getPackageManager()).toString().toLowerCase();

            // Skip excluded targets
            if (Utilities.anyContains(excludedPackages, new String[]{name, packageName, label}) || requiredPackages.contains(packageName)) {
                continue;
            }

            Intent intent = new Intent(baseIntent.getAction());
            // Each target gets an explicit component, so the chooser launches that exact activity.
            // It also gets a copy of the base intent's action, type, data and extras.
            intent.setComponent(new ComponentName(packageName, res.activityInfo.name));
            intent.setPackage(packageName);

            intent.setType(baseIntent.getType());
            intent.setData(baseIntent.getData());

            Bundle extras = baseIntent.getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }

            targetedShareIntents.add(intent);
        }

        // No targets to share with
        if (targetedShareIntents.size() <= 0) {
            return null;
        }

        // The chooser takes one main target, and the others go in EXTRA_INITIAL_INTENTS. For
        // example, three intents give one target plus an array of two.
        Intent lastIntent = targetedShareIntents.remove(targetedShareIntents.size() - 1);
        Intent[] targetedArray = targetedShareIntents.toArray(new Intent[targetedShareIntents.size()]);

        chooserIntent = Intent.createChooser(lastIntent, activity.getString(R.string.dialog_title_share));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedArray);

        return chooserIntent;
    }

    /**
     * Wrapper for createChooser, handles null target intents.
     *
     * @param target A target intent.
     * @return Wrapped intent.
     */
    public static Intent createChooser(Intent target, CharSequence title) {
        // A null target is replaced by an empty Intent, so a null result from createChooserIntent
        // still produces a chooser.
        if (target == null) {
            target = new Intent();
        }

        return Intent.createChooser(target, title);
    }

    /**
     * Create a chooser intent that will show apps, other than mail apps, to share the provided image
     */
    public static Intent createShareImageIntent(Activity context, Uri image) {
        final Intent baseIntent = new Intent();
        baseIntent.setAction(Intent.ACTION_SEND);
        baseIntent.putExtra(Intent.EXTRA_STREAM, image);
        baseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        baseIntent.setType("image/*");

        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        final Uri uriBuilder = Uri.parse("mailto:");
        emailIntent.setData(uriBuilder);

        // Mail apps are left out by passing the mailto: intent as the required intent.
        final Intent result = createChooserIntent(context, baseIntent, emailIntent, EXCLUDED_SHARE_TARGETS);
        final Intent share = createChooser(result, context.getString(R.string.dialog_title_share));
        share.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.share_sheet_image_only));
        return share;
    }

    /**
     * Returns null for a null action, for unsuitable provider configuration, for non-Twitter
     * posts, or for a permalink without a status id.
     */
    public static String buildTwitterActionUrl(DsApiPost post, DsApiEnums.ProviderReactionTypeEnum action) {
        if (action == null) {
            return null;
        }

        // Twitter action URLs are only built when the native twitter provider is configured and the
        // twitter REST provider is not
        if (ChannelTypeHelper.isProviderConfigured(DsApiEnums.ChannelTypeEnum.TwitterNative) && !ChannelTypeHelper.isProviderConfigured(DsApiEnums.ChannelTypeEnum.Twitter)) {
            if (ChannelTypeHelper.isTwitter(post.provider) && !TextUtils.isEmpty(post.cleanPermaLink)) {
                final String replyUrlTemplate = "https://twitter.com/intent/tweet?in_reply_to=%s";
                final String likeUrlTemplate = "https://twitter.com/intent/like?tweet_id=%s";
                final String retweetUrlTemplate = "https://twitter.com/intent/retweet?tweet_id=%s";
                // This template has no placeholder, so String.format returns it unchanged and the
                // tweet id is not used.
                final String tweetUrlTemplate = "https://twitter.com/intent/tweet?";

                String urlTemplate;

                switch (action) {
                    case Comment:
                        urlTemplate = replyUrlTemplate;
                        break;

                    case Like:
                        urlTemplate = likeUrlTemplate;
                        break;

                    default:
                        if (post.getPostType() == DsApiEnums.ArticleTypeEnum.Video) {
                            urlTemplate = retweetUrlTemplate;
                        } else {
                            urlTemplate = tweetUrlTemplate;
                        }
                        break;
                }

                Matcher tweetIdMatcher = sTwitterStatusPattern.matcher(post.cleanPermaLink);

                if (tweetIdMatcher.find()) {
                    return String.format(urlTemplate, tweetIdMatcher.group(1));
                }
            }
        }

        return null;
    }

    /**
     * Provide the twitter share URL.
     *
     * @param message The text string for share
     * @param url     The URL for share
     * @return Twitter share URL
     */
    public static String buildTwitterShareUrl(String url, String message) {
        String shareMsg = message;
        try {
            // Only the message is form-encoded, e.g. "a b&c" becomes "a+b%26c". The url is
            // inserted as given.
            shareMsg = URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so the unencoded message is kept only in theory.
            e.printStackTrace();
        }

        return String.format("https://twitter.com/intent/tweet/?url=%s&text=%s", url, shareMsg);
    }

    public static boolean isMailOrPhoneScheme(String url) {
        // With no colon, indexOf returns -1, the candidate is the empty string and the result is
        // false. Binary search depends on MAILTO_SCHEMES being sorted.
        return !TextUtils.isEmpty(url) && Arrays.binarySearch(ShareIntents.MAILTO_SCHEMES, url.substring(0, url.indexOf(':') + 1)) >= 0;

    }
}

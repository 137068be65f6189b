/*
 * Static helpers for an Android calling app: resolving a caller's name, avatar and emails from SIP
 * header text, plus span styling, keyboard, clipboard, dialog, formatting and device helpers.
 * Caller lookup runs from getCallerInfo through stripCountryPrefix and extractQuotedValue, then
 * the app's extension map and conference registry, then lookupNameAndPhoto and lookupEmails. Those
 * two expand the number with parsePhoneVariants and query the system contacts with queryContacts.
 * When contacts give nothing, they fall back to the local phone book with findSearchResult. Most
 * helpers read shared state from the App singleton (profile, prefs, database), and getUniqueId
 * caches one identifier in a static field.
 */
package app.util2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.Recent;
import com.google.android.material.tabs.TabLayout;
import com.zenvavan.glocomgo6play.R;

import app.contact.model.ContactInfo;
import app.phonebook2.SolsaBexContactWithNumbers;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class AppUtils {

    /**
     * Holder returned by getCallerInfo; avatar is an Object because it carries either a GlideUrl
     * for an extension's avatar, a contacts photo URI string, or null, and emails is null for the
     * voicemail and music-on-hold cases.
     */
    public static class CallerInfo {
        private String name;
        private Object avatar;
        private List<String> emails;

        public CallerInfo(String name, Object avatar, List<String> emails) {
            this.name = name;
            this.avatar = avatar;
            this.emails = emails;
        }

        public Object getAvatar() {
            return avatar;
        }

        public List<String> getEmails() {
            return emails;
        }

        public String getName() {
            return name;
        }

    }

    /**
     * Process-wide cache of the identifier getUniqueId loads or creates; only read and written
     * inside that synchronized method.
     */
    private static String uniqueId = null;

    /**
     * Used both as the SharedPreferences file name and as the key inside that file.
     */
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    public static String getAppTitleWithVersion() {
        // The regex "+" must be escaped because it is a quantifier; index 0 keeps only the text
        // before the build suffix.
        String versionName = "7.3.3+build.378".split("\\+")[0];
        return App.getInstance().getString(R.string.app_name) + " Android v" + versionName;

    }

    public static long nowNanos() {
        // Milliseconds scaled to nanoseconds, so the value has only millisecond resolution and
        // nanosToMillis gives back the exact milliseconds.
        return System.currentTimeMillis() * 1000000;
    }

    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The cast requires an Activity context; with no focused view there is no window token, so
        // nothing is hidden.
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns false for call types 0, 2 and 3, for remote numbers starting with "*", and whenever
     * the remote name is non-empty; getRemoteNumber and getRemoteName must not return null.
     */
    public static boolean isCallable(Recent call) {
        if (call.getType() == 0 || call.getType() == 2 || call.getType() == 3) {
            return false;
        }
        if (call.getRemoteNumber().startsWith("*")) {
            return false;
        }
        if (!call.getRemoteName().isEmpty()) {
            return false;
        }
        return true;
    }

    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isServiceRunning(Class<?> serviceClass, boolean checkFg) {
        if (App.getInstance() != null) {
            ActivityManager manager = (ActivityManager) App.getInstance().getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
            // With checkFg false, the first service of the matching class name counts; with
            // checkFg true, that same entry must also be a foreground service. It returns false
            // when no App instance exists yet.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    // service is running, now is it running as a foreground service?
                    return (!checkFg || service.foreground);
                }
            }
        }
        return false;
    }

    public static boolean isLegacyAndroid() {
        // True on API 25 and below.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
    }

    public static boolean isTallScreen() {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        // Portrait aspect strictly above 16:9. For example, 1080x2340 gives about 2.17, so the
        // result is true; 1080x1920 rounds to the same float as the constant, so the result is
        // false. Landscape ratios fall below 1 and are always false.
        return (float)height / (float)width > 1.77777777778f;
    }

    /**
     * Where downloaded app updates are kept: the app's own downloads folder on external storage,
     * else its files folder.
     */
    public static String getDownloadDirectoryPath() {
        Context context = App.getInstance();
        java.io.File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // files folder as fallback.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * The file that the update download writes for a version.
     */
    public static String getUpdateFilePath(String version) {
        // For version "5.0" this gives "<download dir>/5.0.apk".
        return new java.io.File(getDownloadDirectoryPath(), version + ".apk").getAbsolutePath();
    }

    /**
     * Shows or hides the refresh spinner, posted so that it also shows on a layout not yet laid
     * out.
     */
    public static void setRefreshing(final androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout, final boolean refreshing) {
        layout.post(() -> layout.setRefreshing(refreshing));
    }

    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        // Only AppCompatActivity contexts are checked for finishing or destroyed; the application
        // context and any other context count as alive.
        if (context instanceof AppCompatActivity) {
            final Activity activity = (Activity) context;
            return !(activity.isDestroyed() || activity.isFinishing());
        }
        return true;
    }

    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        }
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Resolution order: voicemail and music-on-hold labels first. Then the quoted display name
     * from the header, then an extension by number (name, avatar, email), then a conference name.
     * After that come system contacts or the phone book, and finally the bare number.
     */
    public static CallerInfo getCallerInfo(final String sipSubjectHeader) {
        String localPrefix = App.getInstance().profile.getLocalPrefix();

        String stripCountry = stripCountryPrefix(sipSubjectHeader);

        String callerIdNumber = App.getInstance().prefs.getString("CALLER_ID_NUMBER", "");

        // An empty local prefix matches every string and substring(0) leaves it unchanged. With
        // prefix "9", "9555" becomes "555".
        String numberPart = stripCountry.startsWith(localPrefix) ? stripCountry.substring(localPrefix.length()) : stripCountry;
        // Drops a leading "<extension>*<caller id>*" form; with extension 100 and caller id 555,
        // "100*555*2001" becomes "2001".
        if (numberPart.startsWith(App.getInstance().profile.getExtension() + "*" + callerIdNumber+"*")) {
            numberPart = numberPart.replace(App.getInstance().profile.getExtension() + "*" + callerIdNumber+"*", "");
        }

        // For a header like "\"Ann\" <sip:200@host>" this is Ann; it is empty when the header has
        // no quoted name.
        String subject = extractQuotedValue(sipSubjectHeader);
        List<String> emails = new ArrayList<>();

        if (numberPart.equals(App.getInstance().profile.getVoicemailNumber())) {
            subject = App.getInstance().getString(com.zenvavan.glocomgo6play.R.string.voicemail);
            return new CallerInfo(subject, null, null);
        } else if (numberPart.equals(App.getInstance().profile.getMusicOnHoldNumber())) {
            subject = App.getInstance().getString(com.zenvavan.glocomgo6play.R.string.music_on_hold);
            return new CallerInfo(subject, null, null);
        }

        Object avatar = null;

        // Extension and conference lookups run only when the header carried no quoted name.
        if (subject.isEmpty()) {
            Extension extension = App.getInstance().extensionsById.get(numberPart);
            if (extension != null) {
                subject = TextUtils.isEmpty(subject) ? extension.getName() : subject;
                avatar = buildAvatarRequest(extension.getAvatar());
                emails.add(extension.getEmail());
            } else {
                Conference conference = App.getInstance().conferenceRegistry.findConference(numberPart);
                if (conference != null) {
                    subject = conference.getName();
                }
            }
        }

        // Contacts are consulted when still nameless, or when the name only repeats the number;
        // their emails replace any extension email, and the avatar becomes the photo URI, which
        // may be null.
        if (subject.isEmpty() || subject.equals(numberPart)) {
            Pair<String, String> nameAndPhoto = lookupNameAndPhoto(numberPart);
            emails = lookupEmails(numberPart);
            // lookupNameAndPhoto returns "" rather than null when nothing matches, which leaves
            // subject empty so the number is used below.
            if (nameAndPhoto.first != null) subject = nameAndPhoto.first;
            avatar = nameAndPhoto.second;
        }

        return new CallerInfo(!subject.isEmpty() ? subject : numberPart, avatar, emails);
    }

    public static long nanosToMillis(long nanos) {
        return nanos / 1000000;
    }

    /**
     * Numbers longer than 7 characters lose a leading country code and are matched as a suffix
     * with LIKE "%...". With code "44", "447700900123" searches "%7700900123". Shorter numbers
     * need an exact match.
     */
    private static SolsaBexContactWithNumbers findSearchResult(String remoteNumber) {
        SolsaBexContactWithNumbers result;
        if (remoteNumber.length() > 7) {
            String countryPrefix = App.getInstance().profile.getCountryCode();
            if (remoteNumber.startsWith(countryPrefix)) {
                // replaceFirst treats its first argument as a regex, so a bare "+" is escaped
                // before use.
                countryPrefix = countryPrefix.equals("+") ? "\\" + countryPrefix : countryPrefix;
                remoteNumber = remoteNumber.replaceFirst(countryPrefix, "");
            }
            result = App.getInstance().getRoomDb().getSolsaBexDao().searchByNumberPattern("%" + remoteNumber);
        } else {
            result = App.getInstance().getRoomDb().getSolsaBexDao().findByNumber(remoteNumber);
        }
        return result;
    }

    /**
     * Case-insensitively marks every occurrence of each space-separated query word with a
     * background span. With splitWords set, only occurrences at the start of the text or right
     * after whitespace are marked.
     */
    public static void highlightMatches(TextView textView, String id, boolean splitWords) {
        String text = textView.getText().toString().toLowerCase();

        String query = id.toLowerCase().trim();
        Spannable spannable = new SpannableString(textView.getText());

        for (String key  : query.split(" ")) {
            int start = text.indexOf(key, 0);
            if (start == -1) {
                continue;
            }
            // Moving start forward by one after each hit or rejected hit lets overlapping
            // occurrences be found; the loop ends once indexOf returns -1.
            while (start < text.length() && start != -1) {
                start = text.indexOf(key, start);
                if (start == -1) {
                    break;
                }
                if (splitWords && start > 0) {
                    String validator = text.charAt(start - 1) + "";
                    if (!validator.matches("\\s")) {
                        start++;
                        continue;
                    }
                }
                int foregroundColor = ContextCompat.getColor(textView.getContext(), com.zenvavan.glocomgo6play.R.color.warningColor);
                spannable.setSpan(new BackgroundColorSpan(foregroundColor), start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = start + 1;
            }
        }

        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Underlines only the first case-insensitive occurrence, or the whole text when it equals the
     * query. For example, "Alice" with "li" underlines the range 1 to 3. The query must be
     * non-null.
     */
    public static SpannableStringBuilder underlineMatch(CharSequence text, String query) {
        if (text == null) return new SpannableStringBuilder("");

        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        final String q = query.toLowerCase();

        final int index = text.toString().toLowerCase().indexOf(q);

        if (!text.toString().toLowerCase().contains(q)) {
            return spannable;
        }

        int start = 0;
        int end = text.length();

        if (!text.toString().toLowerCase().equals(q)) {
            start = index;
            end = start + q.length();
        }

        spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    public static void showAlert(Context context, String title, String message) {
        if (context == null) return;

        new AlertDialog.Builder(context, com.zenvavan.glocomgo6play.R.style.AlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(com.zenvavan.glocomgo6play.R.string.ok, null)
                .show();
    }

    public static void toggleKeyboard(Context context, EditText input) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles: it shows the keyboard when hidden and hides it when shown.
        imm.toggleSoftInputFromWindow(input.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    public static void vibrate(Context ctx) {
        Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // A 30 ms pulse; the app needs the VIBRATE permission for this call.
        v.vibrate(30);
    }

    public static void applyTabTypeface(TabLayout tabLayout, Typeface font) {
    }

    public static CharSequence colorText(String text, int color) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(text);
        // INCLUSIVE_INCLUSIVE makes text later inserted at either edge take the colour too.
        styledText.setSpan(new ForegroundColorSpan(color), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return styledText;
    }

    /**
     * Takes milliseconds: 125000 becomes 125 s and "02:05". Minutes are not capped, so 3,600,000
     * gives "60:00".
     */
    public static String formatDuration(long duration) {
        duration /=1000;
        long min = duration / 60;
        long sec = duration % 60;

        return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
    }

    public static void copyResourceToClipboard(Context context, int resourceId, String value) {
        // The resolved string serves as both the clip label and the toast text.
        copyToClipboard(context, context.getString(resourceId), value);
    }

    public static void copyToClipboard(Context context, String description, String value) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(description, value);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(com.zenvavan.glocomgo6play.R.string.failed_to_copy_to_clipboard), Toast.LENGTH_SHORT).show();
        }
    }

    public static int dpToPx(int dp) {
        // Truncates toward zero: 10 dp at density 2.625 is 26.25, giving 26. It uses the system
        // display metrics, not the app's resources.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Tries each number variant in order. The first system-contacts hit fills id, name, photo and
     * number; failing that, a phone-book hit fills only id and name. It returns null when no
     * variant matches. An exception on one variant is logged and the next is tried, and finally
     * closes the cursor even after break.
     */
    public static ContactInfo findContactByNumber(String number) {
        List<String> variants = parsePhoneVariants(number);
        ContactInfo contactInfo = null;

        for (String variant : variants) {
            Cursor cursor = queryContacts(variant);

            try {
                if (cursor != null && cursor.getCount() > 0) {
                    // Found match in system contacts
                    cursor.moveToNext();
                    long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                    String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    String photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI));
                    String contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NUMBER));

                    contactInfo = new ContactInfo();
                    contactInfo.setContactId(contactId);
                    contactInfo.setName(displayName);
                    contactInfo.setAvatarUri(photoUri);
                    contactInfo.setNumber(contactNumber);
                    break;
                }

                // Fall back to the phone book
                SolsaBexContactWithNumbers contactWithNumbers = findSearchResult(variant);
                if (contactWithNumbers != null) {
                    contactInfo = new ContactInfo();
                    contactInfo.setContactId(contactWithNumbers.getContact().getId());
                    contactInfo.setName(contactWithNumbers.getContact().getDisplayName());
                    break;
                }
            } catch (Exception e) {
                Logger.log("Utils", "Error message: " + e.getLocalizedMessage());
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        return contactInfo;
    }

    private static Cursor queryContacts(String variant) {
        // Without READ_CONTACTS the null cursor sends callers straight to the phone-book fallback.
        if (!PermissionUtils.hasPermission(App.getInstance(), Manifest.permission.READ_CONTACTS)) {
            return null;
        }

        // The variant is URI-encoded so characters such as "+" and spaces survive as one path
        // segment.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(variant));
        final ContentResolver contentResolver = App.getInstance().getContentResolver();
        Cursor cursor;
        try {
            cursor = contentResolver.query(lookupUri,
                    new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME,
                            ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI, ContactsContract.PhoneLookup.CONTACT_ID,
                            ContactsContract.PhoneLookup.NUMBER},
                    null, null, null);
        } catch (Exception e) {
            // A failing provider query is reported as null, the same as a missing permission.
            cursor = null;
        }
        return cursor;
    }

    public static String formatMinutesSeconds(int seconds) {
        // Seconds to "mm:ss" using the default locale: 59 gives "00:59", and 3725 gives "62:05".
        return String.format("%02d", seconds / 60) + ":" + String.format("%02d", seconds % 60);
    }

    /**
     * Parses with the region of the PBX country prefix and returns three forms. For region GB,
     * "07700 900123" gives "+447700900123", "447700900123" and "07700900123". If parsing fails,
     * the list holds only the raw input.
     */
    private static List<String> parsePhoneVariants(String number) {
        List<String> variants = new ArrayList<>();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, phoneUtil.getRegionCodeForCountryCode(App.getInstance().profile.getPbxCountryPrefix()));
            String e164Format = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            String internationalFormat = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            String nationalFormat = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);

            variants.add(e164Format);
            variants.add(internationalFormat.replaceAll("\\D", ""));
            variants.add(nationalFormat.replaceAll("\\D", ""));
        } catch (Exception error) {
            variants.add(number);
        }

        return variants;
    }

    /**
     * The avatar name of the user's stored extension, under which its avatar is loaded and kept;
     * null when the user or its avatar is unknown.
     */
    public static String avatarKey(String userId) {
        // A null result covers both an unknown user and an extension whose avatar field is null.
        Extension extension = App.getInstance().roomDb.getExtensionDao().getByUserId(userId);
        return extension == null ? null : extension.getAvatar();
    }

    public static GlideUrl buildAvatarRequest(String avatar) {
        final String host = App.getInstance().profile.getHost();
        final String port = App.getInstance().profile.getPort();
        final String versionName = "7.3.3+build.378";

        String url = "https://" + host + ":" + port + "/avatars/" + avatar;
        return new GlideUrl(url, new LazyHeaders.Builder()
                        .addHeader("User-Agent", "gloCOM Android " + versionName).build());
    }

    /**
     * The avatar's request as ShortcutsUtils names it: the same GlideUrl as buildAvatarRequest.
     */
    public static GlideUrl getAvatarGlideUrl(String avatar) {
        return buildAvatarRequest(avatar);
    }

    /**
     * Same URL as buildAvatarRequest, as a plain string without the header.
     */
    public static String getAvatarUrl(String avatar) {
        return buildAvatarUrl(avatar);
    }

    /*
     * The names other screens use for the helpers in this class: each does exactly what the
     * helper it calls does.
     */

    public static CharSequence coloredText(String text, int color) {
        return colorText(text, color);
    }

    public static void dismissKeyboard(Context context) {
        hideKeyboard(context);
    }

    public static void clearSelection(Context context) {
        hideKeyboard(context);
    }

    /** Before a message's menu is built: the keyboard goes away so that the menu is not covered. */
    public static void resetContextMenu(Context context) {
        hideKeyboard(context);
    }

    /**
     * Alias for lookupNameAndPhoto.
     */
    public static Pair<String, String> findContact(final String input) {
        return lookupNameAndPhoto(input);
    }

    public static long toMillis(long nanos) {
        return nanosToMillis(nanos);
    }

    public static GlideUrl getAvatarUri(String avatar) {
        return buildAvatarRequest(avatar);
    }

    /**
     * Same host, port and path layout as buildAvatarRequest, without wrapping it in a GlideUrl.
     */
    public static String buildAvatarUrl(String avatar) {
        final String host = App.getInstance().profile.getHost();
        final String port = App.getInstance().profile.getPort();;
        return "https://" + host + ":" + port + "/avatars/" + avatar;
    }

    /**
     * Returns the text between the first two double quotes: "\"Bob\" <sip:200@host>" gives Bob.
     * With no quote, or an empty pair, the result is "". A null input throws inside the try and
     * also yields "".
     */
    public static String extractQuotedValue(String input) {
        String value = "";
        try {
            // Split the input string by the double-quote character
            String[] parts = input.split("\"");

            // Ensure the split resulted in at least two parts
            if (parts.length > 1) {
                // The target string is located in the second part after the split
                String secondPart = parts[1];

                // Split the second part by the double-quote character again
                String[] nestedParts = secondPart.split("\"");

                // Ensure the nested split resulted in at least one part
                if (nestedParts.length > 0) {
                    value = nestedParts[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The first variant with any hit wins. A contacts hit gives name and photo; a phone-book hit
     * gives the name with a null photo. The name is never null, since "" means not found, and
     * empty input returns ("", null). Unlike findContactByNumber, exceptions are not caught here.
     */
    public static Pair<String, String> lookupNameAndPhoto(final String input) {
        if (TextUtils.isEmpty(input)) return new Pair<>("", null);

        List<String> variants = parsePhoneVariants(input);
        String extensionName = null;
        String photoUri = null;


        for (String variant : variants) {
            Cursor cursor = queryContacts(variant);

            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToNext();
                    extensionName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI));
                } else {
                    SolsaBexContactWithNumbers contactWithNumbers = findSearchResult(variant);
                    if (contactWithNumbers != null) {
                        extensionName = contactWithNumbers.getContact().getDisplayName();
                    } else {
                        // Skips the break below so the next variant is tried; finally still closes
                        // this variant's cursor.
                        continue;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Reached only after a contacts or phone-book hit.
            break;
        }

        extensionName = (extensionName != null) ? extensionName : "";

        return new Pair<>(extensionName, photoUri);
    }


    /**
     * Uses the number exactly as given, without parsePhoneVariants. A contacts hit yields every
     * email row of that contact's CONTACT_ID; the phone-book fallback adds at most one. The list
     * is empty when nothing matches.
     */
    public static List<String> lookupEmails(String remoteNumber) {
        List<String> emails = new ArrayList<>();

        if (!TextUtils.isEmpty(remoteNumber)) {
            Cursor cursor = queryContacts(remoteNumber);

            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToNext();
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.CONTACT_ID));

                    if (!TextUtils.isEmpty(contactId)) {
                        Cursor emailCursor = App.getInstance().getContentResolver().query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                new String[]{ContactsContract.CommonDataKinds.Email.DATA},
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId, null, null);

                        if (emailCursor != null) {
                            try {
                                while (emailCursor.moveToNext()) {
                                    String email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                    emails.add(email);
                                }
                            } finally {
                                emailCursor.close();
                            }
                        }
                    }
                } else {
                    // Fall back to the phone book
                    SolsaBexContactWithNumbers contactWithNumbers = findSearchResult(remoteNumber);
                    if (contactWithNumbers != null) {
                        String email = contactWithNumbers.getContact().getEmail();
                        if (!TextUtils.isEmpty(email)) {
                            emails.add(email);
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return emails;
    }

    /**
     * Maps the number's region to a drawable named by its lowercase region code, such as "us". It
     * returns 0 when parsing fails, no region is found, or no drawable has that name.
     */
    public static int getCountryFlagResId(Context context, String remoteNumber, String countryCode) {
        Logger.log("Utils", "getCountryIconResId number=" + remoteNumber + " defaultRegion=" + countryCode);
        Phonenumber.PhoneNumber phoneNumber;
        try {
            phoneNumber = PhoneNumberUtil.getInstance().parse(remoteNumber, countryCode);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        if (PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber) == null) return 0;

        String icon = PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber).toLowerCase();

        // "do" is a Java keyword and cannot be a resource name, so region DO's drawable is named
        // "d_".
        if (icon.equals("do")) {
            icon = "d_";
        }

        return context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
    }

    /**
     * Epoch seconds: now when the argument is 0, otherwise 65 minutes ahead, so at 1,000,000,000 s
     * the result is 1,000,003,900.
     */
    public static Long computeExpiry(long expiresInMinutes) {
        if (expiresInMinutes == 0) {
            return System.currentTimeMillis() / 1000;
        } else {
            return (System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(60+5)) / 1000;
        }
    }

    public static int getDrawableId(Context context, String iconName) {
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    /**
     * Same dialog as showAlert but created without showing it; a null context returns null.
     */
    public static AlertDialog createAlert(Context context, String title, String message) {
        if (context == null) return null;

        return new AlertDialog.Builder(context, com.zenvavan.glocomgo6play.R.style.AlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(com.zenvavan.glocomgo6play.R.string.ok, null)
                .create();
    }

    /**
     * Returns the user part between "sip:" and "@", or "" for empty input or text without "sip:".
     * With local prefix "9" and a three-character extension pattern, "9123" becomes "123", while
     * "95551234" is kept.
     */
    public static String stripCountryPrefix(String sipUri) {
        if (TextUtils.isEmpty(sipUri)) {
            return "";
        }
        String localPrefix = App.getInstance().profile.getLocalPrefix();
        if (!sipUri.contains("sip:")) {
            return "";
        }
        String user = sipUri.split("sip:")[1].split("@")[0];
        if (!TextUtils.isEmpty(localPrefix)) {
            // The local prefix is only stripped from numbers of extension length (3 when unknown)
            int extensionLength = App.getInstance().profile.getExtensionPattern() != null
                    ? App.getInstance().profile.getExtensionPattern().length() : 3;
            // The prefix is removed only when the remainder has exactly extension length (3 when
            // no pattern is set).
            if (user.startsWith(localPrefix) && user.length() == extensionLength + localPrefix.length()) {
                user = user.substring(localPrefix.length(), user.length());
            }
        }
        return user;
    }

    /**
     * Failure wins over direction, and outgoing wins over theme; only incoming calls differ
     * between light and dark mode.
     */
    public static int getCallStateColor(Context context, boolean failed, boolean isOutgoing) {
        boolean isDarkMode = AppUtils.isDarkMode(context);
        int color;
        if (failed) {
            color = ContextCompat.getColor(context, com.zenvavan.glocomgo6play.R.color.failureColor);
        } else if (isOutgoing) {
            color = ContextCompat.getColor(context, com.zenvavan.glocomgo6play.R.color.outgoingSurfaceColor);
        } else if (!isDarkMode) {
            color = ContextCompat.getColor(context, com.zenvavan.glocomgo6play.R.color.incomingSurfaceColor);
        } else {
            color = ContextCompat.getColor(context, com.zenvavan.glocomgo6play.R.color.accentColor);
        }
        return color;
    }

    /**
     * Alpha is out of 255: selected in dark mode 26 (about 10%), selected in light mode 153 (60%),
     * unselected 77 (about 30%).
     */
    public static int getTransparentAccent(Context context, boolean isSelected) {
        int color = ContextCompat.getColor(context, com.zenvavan.glocomgo6play.R.color.accentColor);
        boolean isDarkMode = AppUtils.isDarkMode(context);
        if (isSelected) {
            if (isDarkMode) {
                return ColorUtils.setAlphaComponent(color, 26);
            } else {
                return ColorUtils.setAlphaComponent(color, 153);
            }
        }
        return ColorUtils.setAlphaComponent(color, 77);
    }

    /**
     * Same user-part extraction as stripCountryPrefix without local-prefix handling:
     * "sip:alice@host" gives "alice", and text with no "@" keeps everything after "sip:".
     */
    public static String extractSipUser(String sipHeaderValue) {
        if (sipHeaderValue != null && sipHeaderValue.contains("sip:")) {
            return sipHeaderValue.split("sip:")[1].split("@")[0];
        }
        return "";
    }

    public static String getNumberTypeLabel(Context context, int type) {
        // Unlisted types fall back to the "main" label, the same text TYPE_MAIN gets.
        String label = context.getString(com.zenvavan.glocomgo6play.R.string.number_type_main);
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                label = context.getString(com.zenvavan.glocomgo6play.R.string.number_type_home);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                label = context.getString(com.zenvavan.glocomgo6play.R.string.number_type_mobile);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                label = context.getString(com.zenvavan.glocomgo6play.R.string.number_type_company_main);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                label = context.getString(com.zenvavan.glocomgo6play.R.string.number_type_main);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                label = context.getString(com.zenvavan.glocomgo6play.R.string.number_type_callback);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                label = context.getString(com.zenvavan.glocomgo6play.R.string.number_type_work);
                break;
        }
        return label;
    }

    public static int getScreenWidth() {
        // Width in pixels of the whole display in its current orientation, taken from system
        // resources.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The device's Settings.Secure ANDROID_ID, or null when the device has none.
     */
    public static String getAndroidId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Synchronized so concurrent first calls cannot create two different IDs. The first call reads
     * the preference and otherwise generates a random UUID, and commit writes it synchronously so
     * later processes read the same value.
     */
    public synchronized static String getUniqueId(Context context) {
        if (uniqueId == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueId = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueId);
                editor.commit();
            }
        }
        return uniqueId;
    }

}

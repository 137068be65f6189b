/*
 * Rewrites stored recent entries so their name, avatar and email data match current contact and
 * extension records. updateRecentsFromContacts walks the list from getRecentsList and fills each
 * entry from the contacts lookup. updateRecentsFromExtensions walks the list from
 * getRecentsUnfiltered, prefers a matching extension and falls back to the same contacts lookup.
 * Each changed entry is written back on its own through updateRecent, and entries with no match
 * are left untouched.
 */
package recent;

import app.contact.model.ContactInfo;

import app.util2.AppUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.ExtensionDao;
import com.zenvavan.glocomgo.roomdb.Recent;
import com.zenvavan.glocomgo.roomdb.RecentDao;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;

/**
 * Helper class to update stored recents with contact and extension data.
 */
public final class RecentDataMigrator {
    /**
     * Update the recent DB with the names, avatars and emails matching the number from contacts.
     *
     * @param recentDao - current database DAO
     */
    public final void updateRecentsFromContacts(RecentDao recentDao) {
        Intrinsics.checkNotNullParameter(recentDao, "recentDao");
        List<Recent> recentList = recentDao.getRecentsList();
        Intrinsics.checkNotNullExpressionValue(recentList, "recentList");
        for (Recent e : recentList) {
            // The lookup is by remote number. A null result means no contact, and the entry is
            // skipped without a database write.
            ContactInfo contactInfo = AppUtils.findContactByNumber(e.getRemoteNumber());
            if (contactInfo != null) {
                Intrinsics.checkNotNullExpressionValue(contactInfo, "contactInfo");
                e.setRemoteName(contactInfo.getName());
                e.setAvatar(contactInfo.getAvatarUri());
                // Emails are looked up separately by number and stored as a JSON string through
                // the app-wide mapper.
                e.setEmailsJson(App.getInstance().jsonMapper.toJson(
                    AppUtils.lookupEmails(e.getRemoteNumber()))
                );
                recentDao.updateRecent(e);
            }
        }
    }

    /**
     * Update the recent DB from extension DB, falling back to contacts.
     *
     * @param recentDao    - current database DAO
     * @param exDao        - current database extension DAO
     * @param jsonMapper - used as mapper library
     */
    public final void updateRecentsFromExtensions(RecentDao recentDao, ExtensionDao exDao,
                                                  Gson jsonMapper) {
        Intrinsics.checkNotNullParameter(recentDao, "recentDao");
        Intrinsics.checkNotNullParameter(exDao, "extensionDao");
        Intrinsics.checkNotNullParameter(jsonMapper, "gson");
        List<Recent> recentList = recentDao.getRecentsUnfiltered();
        Intrinsics.checkNotNullExpressionValue(recentList, "recentList");
        for (Recent e : recentList) {
            // An extension match takes priority, and the contacts lookup runs only when no
            // extension has this number.
            Extension extension = exDao.getByExtensionNumber(e.getRemoteNumber());
            if (extension != null) {
                // The extension's single email becomes a one-element list, serialized as a JSON
                // array with the passed mapper. The remote name is not changed in this branch,
                // unlike in the contact branch.
                e.setEmailsJson(jsonMapper.toJson(CollectionsKt.mutableListOf(new String[]{extension.getEmail()})));
                // Every entry matched to an extension has its type set to 0.
                e.setType(0);
                e.setAvatar(extension.getAvatar());
                recentDao.updateRecent(e);
            } else {
                // This fallback mirrors updateRecentsFromContacts. It uses the App instance's
                // mapper rather than the jsonMapper argument.
                ContactInfo contactInfo = AppUtils.findContactByNumber(e.getRemoteNumber());
                if (contactInfo != null) {
                    Intrinsics.checkNotNullExpressionValue(contactInfo, "contactInfo");
                    e.setRemoteName(contactInfo.getName());
                    e.setAvatar(contactInfo.getAvatarUri());
                    e.setEmailsJson(App.getInstance().jsonMapper.toJson(
                        AppUtils.lookupEmails(e.getRemoteNumber()))
                    );
                    recentDao.updateRecent(e);
                }
            }
        }
    }
}

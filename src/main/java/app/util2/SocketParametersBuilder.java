/*
 * Turns a profile into SocketParameters: whether its PBX version counts as outdated, and whether
 * all certificates are allowed.
 */
package app.util2;

import com.zenvavan.glocomgo.pw.model.Profile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class SocketParametersBuilder {
    private final boolean allowsAllCertificates(Profile profile) {
        return profile.isAllowAllCertificates();
    }

    /**
     * Not outdated means 7.1 or later, or 6.7 with patch 7 or higher: "6.7.10" gives 6, 7, 10 and
     * passes, while "7.0.3" gives 7, 0, 3 and counts as outdated.
     */
    private final boolean isOutdatedVersion(Profile profile) {
        String version = profile.getPbxVersion();
        CharSequence pbxVersion = profile.getPbxVersion();
        boolean isPbxVersionNull = true;
        if (pbxVersion != null && pbxVersion.length() != 0) {
            isPbxVersionNull = false;
        }
        if (!isPbxVersionNull) {
            // The first three digit runs become major, minor and patch, so "v6.7.7-beta" reads 6,
            // 7, 7; a missing part stays 0.
            Matcher matcher = Pattern.compile("\\d+").matcher(version);
            int pbxVersionMajor = 0;
            if (matcher.find()) {
                pbxVersionMajor = Integer.parseInt(matcher.group());
            }
            int pbxVesrionMinor = 0;
            if (matcher.find()) {
                pbxVesrionMinor = Integer.parseInt(matcher.group());
            }
            int pbxVersionPatch = 0;
            if (matcher.find()) {
                pbxVersionPatch = Integer.parseInt(matcher.group());
            }
            if (!(pbxVersionMajor > 7 || (pbxVersionMajor == 7 && pbxVesrionMinor >= 1) ||
                    (pbxVersionMajor == 6 && pbxVesrionMinor == 7 && pbxVersionPatch >= 7))) {
                return true;
            }
        }
        // A missing version counts as outdated
        return isPbxVersionNull;
    }

    public SocketParameters build(Profile profile) {
        // A null profile throws here, before either check reads it.
        Intrinsics.checkNotNullParameter(profile, "profile");
        boolean outdatedVersion = isOutdatedVersion(profile);
        boolean allowAllCertificates = allowsAllCertificates(profile);
        return new SocketParameters(outdatedVersion, allowAllCertificates);
    }


}

/*
 * Checks how PermissionChecker reads one bit per MessageType from a long of flags. With bits 0 to
 * 62 set, every type is allowed. Clearing one type's bit denies only that type. Ids outside 0 to
 * 62 are refused.
 */
package app.chat.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat feature permissions that the message and chat menus read from the profile's flags. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void theDefaultFlagsAllowEveryFeature() {
        for (MessageType type : MessageType.values()) {
            // Long.MAX_VALUE sets bits 0 to 62, so this passes only if each type's code falls in
            // that range.
            assertTrue(type.name(), PermissionChecker.isAllowed(type, Long.MAX_VALUE));
        }
    }

    @Test
    public void aClearedBitForbidsOnlyItsFeature() {
        // Only the bit at DELETE_MESSAGES' code is cleared.
        long flags = Long.MAX_VALUE & ~(1L << MessageType.DELETE_MESSAGES.getCode());
        assertFalse(PermissionChecker.isAllowed(MessageType.DELETE_MESSAGES, flags));
        assertTrue(PermissionChecker.isAllowed(MessageType.REPLY, flags));
        assertFalse(PermissionChecker.isGranted(MessageType.DELETE_MESSAGES, flags));
        assertFalse(PermissionChecker.getPermission(MessageType.DELETE_MESSAGES, flags));
    }

    @Test
    public void idsOutsideTheFlagsAreNeverEnabled() {
        // -1L sets all 64 bits, yet ids 63 and -1 still fail.
        assertFalse(PermissionChecker.check(63, -1L));
        assertFalse(PermissionChecker.check(-1, -1L));
        assertTrue(PermissionChecker.check(62, -1L));
    }
}

package app.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a number typed or opened from a link is made dialable for the PBX's country. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberUtils2Test {

    @Test
    public void cleaningDropsSeparatorsButKeepsTheDialPrefix() {
        assertEquals("+15551234567", PhoneNumberUtils2.cleanNumber("+1 (555) 123-4567"));
        assertEquals("*72", PhoneNumberUtils2.cleanNumber("*7-2"));
        assertEquals("", PhoneNumberUtils2.cleanNumber(null));
    }

    @Test
    public void aNumberFromAnotherCountryIsDialledWithThePbxCountrysExitCode() {
        // A London number, dialled through a PBX in the United States.
        assertEquals("011442079460958", PhoneNumberUtils2.normalizeForCountry("020 7946 0958", "GB", 1));
        // Same country: only cleaned.
        assertEquals("02079460958", PhoneNumberUtils2.normalizeForCountry("020 7946 0958", "GB", 44));
        assertEquals("+442079460958", PhoneNumberUtils2.formatE164("020 7946 0958", 44));
    }

    @Test
    public void theCallingCodeOfferedForAnInvalidSmsNumberIsTheCountrysCodeOnce() {
        // The SMS number picker offers to send an invalid number with the PBX's country code.
        assertEquals("+44", PhoneNumberUtils2.formatCallingCode(44));
        assertEquals("+1", PhoneNumberUtils2.formatCallingCode(1));
    }
}

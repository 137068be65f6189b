package contacts;

/**
 * MIME types of the rows the app's SMS action has in the phone's contacts app. The contacts app
 * opens SmsContactHandlerActivity with a data URI of this type.
 */
public final class ContactMimeTypes {
    public static final String CONTACT_TYPE = "vnd.android.cursor.item/vnd.com.zenvavan.glocomgo6play.sms";

    private ContactMimeTypes() {
    }
}

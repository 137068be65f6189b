package app.contacts2;

/**
 * Interface providing properties common to all items displayed in the list of contacts.
 */
public interface DisplayItem {

    String getName();
    /**
     * Kind of item shown in the contacts list. PhoneNumber always returns 2.
     */
    int getType();
}

package app.events;

/**
 * Events that screens post to each other on the EventBus.
 */
public final class AppEvents {

    private AppEvents() {
    }

    /**
     * The search key was pressed: the list on screen opens or closes its search field.
     */
    public static final class SearchKeyEvent {
    }
}

package voice

/**
 * Posted on the event bus when the user changes the caller ID (a number, the own extension or
 * anonymous), so that screens showing it read it again.
 */
class CallerIdChangedEvent

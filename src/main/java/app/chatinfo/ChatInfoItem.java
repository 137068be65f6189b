/*
 * Contract for every chat-info list entry, exposing the row's numeric view type.
 */
package app.chatinfo;

public interface ChatInfoItem {
    int getViewType();
}

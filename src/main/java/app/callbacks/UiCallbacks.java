package app.callbacks;

/**
 * Every method is abstract, so an implementer must handle all of these events, giving an empty
 * body to any it ignores.
 */
public interface UiCallbacks {
	void onStart();

	void onStop();

	void onResume();

	void setLoading(boolean isLoading);

	void onRefresh();

	void onClear();

	void onItemSelected(UiItem item);

	void setPanelState(boolean open, boolean animate);

	void onCancel();

	void onDone();

	void onBack();

	void setEnabled(boolean enabled);

	void onOpen();

	void onClose();

	void onReset();

	void onShow();

	void setPage(int page);

	void setTab(int index);

	void onHide();

	void onSave();

	void onUpdate();

	void setSelected(boolean isSelected);

	void onRetry();

	void onSelect();

	void onDismiss();

	void onConfirm();

	void onSubmit();

	void onRemove();

	void onError();

	/**
	 * A meeting join was started from a number, joined telling whether the user asked to join.
	 */
	void trackJoin(boolean joined);

	/**
	 * A meeting was joined or started from its details; the flag is logged as the event's value.
	 */
	void joinMeetingEvent(boolean value);

	void startMeetingEvent(boolean value);

	/**
	 * A meeting's chat became visible.
	 */
	void onChatVisible();

	void logCallerIdUpdated();

	/**
	 * A call transfer was started: direct (blind) when true, supervised when false.
	 */
	void trackTransfer(boolean direct);
}

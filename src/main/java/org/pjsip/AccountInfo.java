/*
 * Carries a snapshot of one account's state, its URI, registration status code and text, expiry
 * and online status, as a mutable bean filled by setters and printed by toString. Integer fields
 * start at -1 and strings at null, so any field that no one set reads back as -1 or null.
 */
package org.pjsip;

/**
 * Account information.
 */
public class AccountInfo {
	private boolean isDefault;
	private String accountUri;
	private boolean hasRegistration;
	/**
	 * Starts at -1, as do statusCode, lastRegistrationErrorCode, id and pjsuaResultCode below, so
	 * an unset value can be told apart from a real 0.
	 */
	private int expires=-1;
	private int statusCode=-1;
	private int lastRegistrationErrorCode=-1;
	private int id=-1;
	private String statusText;
	private int pjsuaResultCode =-1;
	private boolean onlineStatus;
	private String onlineStatusText;

	public String getAccountUri() {
		return accountUri;
	}

	//returns the expiry delay for this registration
	public int getExpires() {
		return expires;
	}

	public int getId() {
		return id;
	}

	public int getLastRegistrationErrorCode() {
		return lastRegistrationErrorCode;
	}

	public String getOnlineStatusText() {
		return onlineStatusText;
	}

	public int getPjsuaResultCode() {
		return pjsuaResultCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Textual registration status
	 */
	public String getStatusText() {
		return statusText;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isHasRegistration() {
		return hasRegistration;
	}

	public boolean isOnlineStatus() {
		return onlineStatus;
	}

	public void setAccountUri(String accountUri) {
		this.accountUri = accountUri;
	}

	/**
	 * The parameter is named aDefault, and it sets the isDefault field read by isDefault().
	 */
	public void setDefault(boolean aDefault) {
		isDefault = aDefault;
	}

	public void setExpires(int expires) {
		this.expires = expires;
	}

	public void setHasRegistration(boolean hasRegistration) {
		this.hasRegistration = hasRegistration;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLastRegistrationErrorCode(int lastRegistrationErrorCode) {
		this.lastRegistrationErrorCode = lastRegistrationErrorCode;
	}

	public void setOnlineStatus(boolean onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public void setOnlineStatusText(String onlineStatusText) {
		this.onlineStatusText = onlineStatusText;
	}

	public void setPjsuaResultCode(int pjsuaResultCode) {
		this.pjsuaResultCode = pjsuaResultCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	/**
	 * String fields are wrapped in single quotes and a null prints as the text null, so a fresh
	 * object gives AccountInfo{id=-1, isDefault=false, accountUri='null', hasRegistration=false,
	 * expires=-1, and so on.
	 */
	@Override
	public String toString() {
		return "AccountInfo{" +
				"id=" + id +
				", isDefault=" + isDefault +
				", accountUri='" + accountUri + '\'' +
				", hasRegistration=" + hasRegistration +
				", expires=" + expires +
				", statusCode=" + statusCode +
				", lastRegistrationErrorCode=" + lastRegistrationErrorCode +
				", statusText='" + statusText + '\'' +
				", onlineStatus=" + onlineStatus +
				", onlineStatusText='" + onlineStatusText + '\'' +
				", pjsuaResultCode=" + pjsuaResultCode +
				'}';
	}
}

/*
 * Bundles the details of an IP-change operation, with one slot for each operation kind: listener
 * restart, account transport shutdown, contact update, call hangup and call re-invite. The slots
 * are independent, start null and are filled through setters. toString prints all five and shows
 * "null" for any that are unset. The nested static classes are small holders of account, call or
 * transport ids, and the contact-update holder also has register and code values.
 */
package org.pjsip.transport;

/**
 * PJSIP IP-change operation info class.
 */
public class IpChangeOpInfo
{
	/**
	 * Getters return the stored references directly, so a caller that changes a returned holder
	 * changes the one inside this object.
	 */
	private ListenerRestartInfo listenerRestartInfo;
	private AccountShutdownTransportInfo accountShutdownTransportInfo;
	private AccountUpdateContactInfo accountUpdateContactInfo;
	private AccountHangupCallsInfo accountHangupCallsInfo;
	private AccountReinviteCallsInfo accountReinviteCallsInfo;

	public AccountHangupCallsInfo getAccountHangupCallsInfo() {
		return accountHangupCallsInfo;
	}

	public AccountReinviteCallsInfo getAccountReinviteCallsInfo() {
		return accountReinviteCallsInfo;
	}

	public AccountShutdownTransportInfo getAccountShutdownTransportInfo() {
		return accountShutdownTransportInfo;
	}

	public AccountUpdateContactInfo getAccountUpdateContactInfo() {
		return accountUpdateContactInfo;
	}

	public ListenerRestartInfo getListenerRestartInfo() {
		return listenerRestartInfo;
	}

	public void setAccountHangupCallsInfo(AccountHangupCallsInfo accountHangupCallsInfo) {
		this.accountHangupCallsInfo = accountHangupCallsInfo;
	}

	public void setAccountReinviteCallsInfo(
			AccountReinviteCallsInfo accountReinviteCallsInfo) {
		this.accountReinviteCallsInfo = accountReinviteCallsInfo;
	}

	public void setAccountShutdownTransportInfo(
			AccountShutdownTransportInfo accountShutdownTransportInfo) {
		this.accountShutdownTransportInfo = accountShutdownTransportInfo;
	}

	public void setAccountUpdateContactInfo(AccountUpdateContactInfo accountUpdateContactInfo) {
		this.accountUpdateContactInfo = accountUpdateContactInfo;
	}

	public void setListenerRestartInfo(ListenerRestartInfo listenerRestartInfo) {
		this.listenerRestartInfo = listenerRestartInfo;
	}

	@Override
	public String toString() {
		return "IpChangeOpInfo{" +
				"listenerRestartInfo=" + listenerRestartInfo +
				", accountShutdownTransportInfo=" + accountShutdownTransportInfo +
				", accountUpdateContactInfo=" + accountUpdateContactInfo +
				", accountHangupCallsInfo=" + accountHangupCallsInfo +
				", accountReinviteCallsInfo=" + accountReinviteCallsInfo +
				'}';
	}

	/**
	 * Info of the account hangup-calls operation.
	 */
	public static class AccountHangupCallsInfo
	{
		/**
		 * As ints, both ids read as 0 until set, so an unfilled holder looks like account 0, call
		 * 0.
		 */
		private int accountId;

		private int callId;

		public int getAccountId() {
			return accountId;
		}

		public int getCallId() {
			return callId;
		}

		public void setAccountId(int accountId) {
			this.accountId = accountId;
		}

		public void setCallId(int callId) {
			this.callId = callId;
		}


		@Override
		public String toString() {
			// Prints callId before accountId, the reverse of the field order.
			return "AccountHangupCallsInfo{" +
					"callId=" + callId +
					", accountId=" + accountId +
					'}';
		}
	}

	/**
	 * Info of the account re-invite-calls operation.
	 */
	public static class AccountReinviteCallsInfo
	{
		/**
		 * Same shape and defaults as the hangup holder, including the callId-first toString.
		 */
		private int accountId;

		private int callId;

		public int getAccountId() {
			return accountId;
		}

		public int getCallId() {
			return callId;
		}

		public void setAccountId(int accountId) {
			this.accountId = accountId;
		}

		public void setCallId(int callId) {
			this.callId = callId;
		}


		@Override
		public String toString() {
			return "AccountReinviteCallsInfo{" +
					"callId=" + callId +
					", accountId=" + accountId +
					'}';
		}
	}

	/**
	 * Info of the account shutdown-transport operation.
	 */
	public static class AccountShutdownTransportInfo
	{
		/**
		 * Package-private, unlike the private fields of the hangup and re-invite holders, so code
		 * in org.pjsip.transport can assign it without the setter.
		 */
		int accountId;

		public int getAccountId() {
			return accountId;
		}

		public void setAccountId(int accountId) {
			this.accountId = accountId;
		}

		@Override
		public String toString() {
			return "AccountShutdownTransportInfo{" +
					"accountId=" + accountId +
					'}';
		}
	}

	/**
	 * Info of the account update-contact operation.
	 */
	public static class AccountUpdateContactInfo
	{
		int accountId;

		/**
		 * register and code are raw ints that this class does not interpret; both read 0 until
		 * set.
		 */
		int register;

		int code;

		public int getAccountId() {
			return accountId;
		}

		public int getCode() {
			return code;
		}

		public int getRegister() {
			return register;
		}

		public void setAccountId(int accountId) {
			this.accountId = accountId;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public void setRegister(int register) {
			this.register = register;
		}


		@Override
		public String toString() {
			return "AccountUpdateContactInfo{" +
					"accountId=" + accountId +
					", register=" + register +
					", code=" + code +
					'}';
		}
	}

	/**
	 * Info of the listener restart operation.
	 */
	public static class ListenerRestartInfo
	{
		/**
		 * Package-private, like the fields of the shutdown and contact-update holders, and 0 until
		 * set.
		 */
		int transportId;

		public int getTransportId() {
			return transportId;
		}

		public void setTransportId(int transportId) {
			this.transportId = transportId;
		}

		@Override
		public String toString() {
			return "ListenerRestartInfo{" +
					"transportId=" + transportId +
					'}';
		}
	}
}

/*
 * Names the statuses a non-idempotent operation records, each with a string value that toString
 * returns and setStatus matches; Messages accumulates which of two of those statuses were seen.
 */
package oracle.j2ee.ws.server.jaxws;

public enum LastExecutionStatus {

	BUSINESS_LOGIC_INITIATED("BusinessLogicInitiated"),
	RESPONSE_GENERATED("ResponseGenerated"), RESPONSE_GENERATED_MDB_TRANS_NOT_COMMITTED(
			"ResponseGeneratedMDBTransactionNotCommitted");

	/**
	 * The string form of each constant, matched exactly and case-sensitively by setStatus.
	 */
	private String value;

	private LastExecutionStatus(String value) {
		this.value = value;

	}

	@Override
	public String toString() {
		return value;
	}

	public static class Messages {
		private boolean businessLogicInitiated = false;

		private boolean responseGenerated = false;

		/**
		 * @return the responseGenerated
		 */
		public boolean wasResponseGenerated() {
			return responseGenerated;
		}

		/**
		 * @param responseGenerated
		 *            the responseGenerated to set
		 */
		public void setResponseGenerated(boolean responseGenerated) {
			this.responseGenerated = responseGenerated;
		}

		/**
		 * @return the businessLogicInitiated
		 */
		public boolean wasBusinessLogicInitiated() {
			return businessLogicInitiated;
		}

		/**
		 * @param businessLogicInitiated
		 *            the businessLogicInitiated to set
		 */
		public void setBusinessLogicInitiated(boolean businessLogicInitiated) {
			this.businessLogicInitiated = businessLogicInitiated;
		}

		/**
		 * Returns true only for the BUSINESS_LOGIC_INITIATED or RESPONSE_GENERATED strings. A null
		 * or any other value, including RESPONSE_GENERATED_MDB_TRANS_NOT_COMMITTED's, changes
		 * nothing and returns false. Flags only move to true here, so repeated calls accumulate.
		 */
		public boolean setStatus(String status) {
			if (status == null) {
				return false;
			} else if (status.equals(LastExecutionStatus.BUSINESS_LOGIC_INITIATED
					.toString())) {
				setBusinessLogicInitiated(true);
			} else if (status.equals(LastExecutionStatus.RESPONSE_GENERATED.toString())) {
				setResponseGenerated(true);
			} else {
				return false;
			}

			return true;
		}
	}
}

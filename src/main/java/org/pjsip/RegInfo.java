/*
 * Carries a registration result: a CbParam with the response details plus a renew flag, both set
 * through setters and printed together by toString, which nests the CbParam's own string.
 */
package org.pjsip;

import java.util.ArrayList;

public class RegInfo {
    /**
     * Null until setCbParam is called.
     */
    private CbParam cbParam;
    private boolean renew;

    public CbParam getCbParam() {
        return cbParam;
    }

    public boolean isRenew() {
        return renew;
    }

    public void setCbParam(CbParam cbParam) {
        this.cbParam = cbParam;
    }

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    /**
     * Prints cbParam as "null" when none was set.
     */
    @Override
    public String toString() {
        return "RegInfo{" +
                "cbParam=" + cbParam +
                ", renew=" + renew +
                '}';
    }

    /**
     * Plain holder for the callback values; nothing here derives one field from another.
     */
    public static class CbParam {
        private int code;
        /**
         * Kept apart from contactHeaders and never checked against its size, so the two can
         * disagree.
         */
        private int contactCount;
        /**
         * Has no default, so it is null until setContactHeaders is called.
         */
        private ArrayList<ContactHeader> contactHeaders;
        private int expiration;
        private String reason;
        private int status;
        private boolean unReg;

        public int getCode() {
            return code;
        }

        public int getContactCount() {
            return contactCount;
        }

        public ArrayList<ContactHeader> getContactHeaders() {
            return contactHeaders;
        }

        public int getExpiration() {
            return expiration;
        }

        public String getReason() {
            return reason;
        }

        public int getStatus() {
            return status;
        }

        public boolean isUnReg() {
            return unReg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setContactCount(int contactCount) {
            this.contactCount = contactCount;
        }

        public void setContactHeaders(ArrayList<ContactHeader> contactHeaders) {
            this.contactHeaders = contactHeaders;
        }

        public void setExpiration(int expiration) {
            this.expiration = expiration;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUnReg(boolean unReg) {
            this.unReg = unReg;
        }

        /**
         * Prints contactHeaders through ArrayList.toString, so each ContactHeader appears as its
         * own toString inside brackets, or as null when unset.
         */
        @Override
        public String toString() {
            return "CbParam{" +
                    "code=" + code +
                    ", status='" + status + '\'' +
                    ", reason='" + reason + '\'' +
                    ", expiration=" + expiration +
                    ", contactCount=" + contactCount +
                    ", unReg=" + unReg +
                    ", contactHeaders=" + contactHeaders +
                    '}';
        }
    }

}

package com.talrolia.intelligenceportal.model;

/** A server reply: its header and its body (a JSONObject). */
public class ParseResponse {
    private final Header header;
    private final Object body;

    public ParseResponse(Header header, Object body) {
        this.header = header;
        this.body = body;
    }

    public Header getHeader() {
        return header;
    }

    public Object getBody() {
        return body;
    }

    /** The reply header: retStatus 0 is success. */
    public static class Header {
        private final int retStatus;
        private final String retMessage;

        public Header(int retStatus, String retMessage) {
            this.retStatus = retStatus;
            this.retMessage = retMessage;
        }

        public int getRetStatus() {
            return retStatus;
        }

        public String getRetMessage() {
            return retMessage;
        }
    }
}

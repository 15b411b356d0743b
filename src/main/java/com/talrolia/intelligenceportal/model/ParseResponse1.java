package com.talrolia.intelligenceportal.model;

/** A server reply whose body is already the bean of its request (see BaseParseResponse1). */
public class ParseResponse1 extends ParseResponse {

    public ParseResponse1(Header header, Object body) {
        super(header, body);
    }
}

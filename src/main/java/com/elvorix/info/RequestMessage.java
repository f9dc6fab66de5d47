/*
 * A mutable bean of four string fields, each null until its setter is called. No accessor
 * validates or normalises anything, so whatever a caller sets is read back unchanged.
 */
package com.elvorix.info;

/**
 * The parts of a request that SignedHttpClient signs.
 */
public class RequestMessage {
	private String uri;
	private String method;
	private String body;
	private String timestamp;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}

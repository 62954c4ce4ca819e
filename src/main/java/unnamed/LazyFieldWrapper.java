/*
 * Wraps a response in one of two shapes, picked by type. Type 0 is built from a call and its
 * response data. Type 1 copies another response's metadata, replaces its body with the given bytes
 * and adds a new job to its context. The fields contentOrHeaders and headersOrContent swap roles
 * by type, so getValue and getRegistry read the opposite field for each type, while the other
 * getters return the same field either way.
 */
package unnamed;

public final class LazyFieldWrapper extends HttpResponse3 {
	public final int type;
	public final HttpCall call;
	public final StatusCode status;
	public final ProtocolVersion version;
	public final Timestamp requestTime;
	public final Timestamp responseTime;
	public final Object contentOrHeaders;
	public final CallContext context;
	public final Object headersOrContent;

	public LazyFieldWrapper(HttpCall httpRequest, ResponseData builder) {
		super();
		this.type = 0;
		this.call = httpRequest;
		this.context = builder.callContext;
		this.status = builder.status;
		this.version = builder.version;
		this.requestTime = builder.requestTime;
		this.responseTime = builder.responseTime;
		Object body = builder.body;
		cs content;
		// A body of any other type, or no body at all, falls back to the shared empty default
		// below.
		if (body instanceof cs) {
			content = (cs) body;
		} else {
			content = null;
		}
		if (content == null) {
			cs.a.getClass();
			content = (cs) ChannelDefaults.empty.getValue();
		}
		this.contentOrHeaders = content;
		this.headersOrContent = builder.headers;
	}

	public LazyFieldWrapper(SavedHttpCall delegate, byte[] body, HttpResponse3 container) {
		super();
		this.type = 1;
		this.call = delegate;
		l22 job = CoroutineJobUtilsKt.newJob();
		this.status = container.getMetadata();
		this.version = container.getCallback();
		this.requestTime = container.getEncoder();
		this.responseTime = container.getDecoder();
		this.contentOrHeaders = container.getValue();
		// The copy's context is the container's options combined with the job created above.
		this.context = container.getOptions().plus(job);
		this.headersOrContent = OverlayPermissionUtils.wrapBytes(body);
	}

	@Override
	public final HeaderValues getValue() {
		switch (this.type) {
			case 0:
				return (HeaderMap) this.headersOrContent;
			default:
				return (HeaderValues) this.contentOrHeaders;
		}
	}

	@Override
	public final HttpCall getSource() {
		switch (this.type) {
			case 0:
				return this.call;
			default:
				return (SavedHttpCall) this.call;
		}
	}

	@Override
	public final cs getRegistry() {
		switch (this.type) {
			case 0:
				return (cs) this.contentOrHeaders;
			default:
				return (BytesChannel) this.headersOrContent;
		}
	}

	@Override
	public final Timestamp getEncoder() {
		switch (this.type) {
			case 0:
				return this.requestTime;
			default:
				return this.requestTime;
		}
	}

	@Override
	public final Timestamp getDecoder() {
		switch (this.type) {
			case 0:
				return this.responseTime;
			default:
				return this.responseTime;
		}
	}

	@Override
	public final CallContext getOptions() {
		switch (this.type) {
			case 0:
				return this.context;
			default:
				return this.context;
		}
	}

	@Override
	public final StatusCode getMetadata() {
		switch (this.type) {
			case 0:
				return this.status;
			default:
				return this.status;
		}
	}

	@Override
	public final ProtocolVersion getCallback() {
		switch (this.type) {
			case 0:
				return this.version;
			default:
				return this.version;
		}
	}
}

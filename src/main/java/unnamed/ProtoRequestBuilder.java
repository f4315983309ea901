/*
 * A Volley request whose body is a protobuf message's serialized bytes, with the reply parsed by
 * the default instance's parser. The request keeps its builder and reads the body, the parser and
 * the success listener from it only when Volley asks. Setters called after build() therefore still
 * change those three, while method, URL and error listener are fixed at construction. send()
 * queues the request on the shared queue.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

/**
 * A volley request that posts a protobuf message's bytes and parses the answer with the parser of
 * the answer's default instance. Made by newBuilder(...).build(); send() puts it on the SDK's queue.
 */
public class ProtoRequestBuilder<T extends MessageLite> extends Request<T> {
    private final Builder<T> builder;

    private ProtoRequestBuilder(Builder<T> builder) {
        // Method, URL and error listener are copied into the Volley base class here, so changing
        // them on the builder later has no effect.
        super(builder.method, builder.url, builder.errorListener);
        this.builder = builder;
    }

    public static <T extends MessageLite> Builder<T> newBuilder(Context context, T defaultInstance) {
        return new Builder<>(context, defaultInstance);
    }

    public void send() {
        // The builder's context is used only to reach the shared queue; the first call creates
        // that queue from the application context.
        RequestQueueHolder.getInstance(builder.context).add(this);
    }

    @Override
    public String getBodyContentType() {
        return "application/x-protobuf";
    }

    @Override
    public byte[] getBody() {
        // Read when Volley sends the request, so setRequestData must have been called or this
        // throws NullPointerException.
        return builder.requestData.toByteArray();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The cast is unchecked, but the default instance's parser produces that same message
            // type, which is T.
            T message = (T) builder.defaultInstance.getParserForType().parseFrom(response.data);
            return Response.success(message, HttpHeaderParser.parseCacheHeaders(response));
        } catch (InvalidProtocolBufferException e) {
            // Malformed bytes become a ParseError, which Volley hands to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on the main thread, and a success listener must have been set.
        builder.successListener.onResponse(response);
    }

    public static final class Builder<T extends MessageLite> {
        private final Context context;
        private final T defaultInstance;
        private MessageLite requestData;
        private String url;
        /**
         * Stays 0 unless set, and 0 is Request.Method.GET in Volley.
         */
        private int method;
        private Response.Listener<T> successListener;
        private Response.ErrorListener errorListener;

        private Builder(Context context, T defaultInstance) {
            this.context = context;
            this.defaultInstance = defaultInstance;
        }

        public Builder<T> setRequestData(MessageLite requestData) {
            this.requestData = requestData;
            return this;
        }

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder<T> setSuccessListener(Response.Listener<T> successListener) {
            this.successListener = successListener;
            return this;
        }

        public Builder<T> setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public ProtoRequestBuilder<T> build() {
            return new ProtoRequestBuilder<>(this);
        }
    }
}

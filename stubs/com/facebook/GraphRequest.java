/*
 * Stand-in for the Facebook SDK's GraphRequest. It answers on the main thread from an in-memory
 * graph that a run fills with putServerData (the server's data, a JSON array per path): GET gives
 * {"data": [...]} with only the "fields" asked for, cut to the "limit" parameter; DELETE removes
 * the object with that id. No access token, or an unknown id, gives a response with an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private static final Map<String, JSONArray> serverData = new HashMap<>();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static void putServerData(String graphPath, JSONArray data) {
        serverData.put(graphPath, data);
    }

    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return new GraphResponse(null, "An active access token must be used");
        }
        try {
            return httpMethod == HttpMethod.GET ? get() : delete();
        } catch (JSONException ex) {
            return new GraphResponse(null, ex.getMessage());
        }
    }

    private GraphResponse get() throws JSONException {
        JSONArray stored = serverData.containsKey(graphPath) ? serverData.get(graphPath) : new JSONArray();
        int limit = Integer.parseInt(parameters.getString("limit", String.valueOf(stored.length())));
        String fields = parameters.getString("fields");
        JSONArray data = new JSONArray();
        for (int i = 0; i < stored.length() && i < limit; ++i) {
            JSONObject object = stored.getJSONObject(i);
            if (fields != null) {
                JSONObject selected = new JSONObject();
                for (String field : fields.split(",")) {
                    selected.putOpt(field, object.opt(field));
                }
                object = selected;
            }
            data.put(object);
        }
        return new GraphResponse(new JSONObject().put("data", data), null);
    }

    private GraphResponse delete() throws JSONException {
        for (JSONArray stored : serverData.values()) {
            for (int i = 0; i < stored.length(); ++i) {
                if (graphPath.equals(stored.getJSONObject(i).optString("id"))) {
                    stored.remove(i);
                    return new GraphResponse(new JSONObject().put("success", true), null);
                }
            }
        }
        return new GraphResponse(null, "Unsupported delete request: " + graphPath);
    }
}

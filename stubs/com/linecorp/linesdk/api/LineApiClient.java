/*
 * Stand-in for the LINE SDK's LineApiClient. The SDK keeps the token of the last successful login
 * for the app; here it is kept for the process, and logout forgets it.
 */
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

public class LineApiClient {
    private static LineAccessToken currentToken;

    LineApiClient() {
    }

    /**
     * Called by LineLoginApi when a login succeeds.
     */
    public static void keepToken(LineAccessToken token) {
        currentToken = token;
    }

    public LineApiResponse<LineCredential> verifyToken() {
        if (currentToken == null) {
            return LineApiResponse.createAsError(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR);
        }
        return LineApiResponse.createAsSuccess(new LineCredential(currentToken));
    }

    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        if (currentToken == null) {
            return LineApiResponse.createAsError(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR);
        }
        return LineApiResponse.createAsSuccess(currentToken);
    }

    public LineApiResponse<?> logout() {
        currentToken = null;
        return LineApiResponse.createAsSuccess(null);
    }
}

/*
 * Static bridge between game script code and the Adjust SDK. It builds AdjustEvent objects from an
 * event code plus JSON callback parameters, revenue or a uid, hands them to Adjust.trackEvent, and
 * reports ids as strings. Attribution is cached as a JSON string in the static Source field.
 * getSource answers a Lua callback at once when Source or Adjust's current attribution exists;
 * otherwise it parks the callback handle in SourceCallBack. checkSourceCallback retries that
 * parked handle on the GL thread, so it only helps once attribution has become available. The
 * tracking and id methods catch every exception, log it, and fall back to doing nothing or
 * returning an empty string.
 */
package com.welrimex.adjust;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welrimex.base.framework.BaseTHActivity;

import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AdjustTHMain {
    private final static String TAG = AdjustTHMain.class.getSimpleName();
    /**
     * Lua function handle waiting for attribution; 0 means none is pending. getSource sets it back
     * to 0 after the handle has been called and released.
     */
    private static int SourceCallBack = 0;
    /**
     * Attribution serialized by attributionToSource. Null or empty means not yet known, which
     * makes getSource ask Adjust again.
     */
    private static String Source;

    public static void trackEvent(final String eventCode, final String jsonStr) {
        Log.d(TAG, "adjust track event code start= " + eventCode + ", jsonStr = " + jsonStr);
        try {
            Log.d(TAG, "adjust track event code = " + eventCode + ", jsonStr = " + jsonStr);
            final AdjustEvent event = new AdjustEvent(eventCode);
            // Each top-level key becomes a callback parameter holding getString's text of its
            // value, so {"level":3} adds level=3. A malformed jsonStr throws here, before any
            // event is sent, and is only logged.
            final JSONObject json = new JSONObject(jsonStr);
            for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                final String key = iter.next();
                event.addCallbackParameter(key, json.getString(key));
            }
            Adjust.trackEvent(event);
        }
        catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public static void trackEventByCode(final String eventCode, String uid) {
        try {

            Log.d(TAG, "adjust track event code = " + eventCode + ", uid = " + uid);
            // Carries only the uid callback parameter.
            final AdjustEvent event = new AdjustEvent(eventCode);
            event.addCallbackParameter("uid", uid);
            Adjust.trackEvent(event);
        }
        catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public static void trackPurchasedEvent(final String eventCode, final float price, final String currency, final String orderId, String uid) {
        try {

            Log.d(TAG, "adjust track purchase event code = " + eventCode + ", price = " + price + ", currency = " + currency + ", orderId = " + orderId + ", uid = " + uid);
            final AdjustEvent event = new AdjustEvent(eventCode);
            event.setRevenue(price, currency);
            // A null or empty orderId skips setOrderId; the revenue and uid are sent either way.
            if (orderId != null && !orderId.equals("")) {
                event.setOrderId(orderId);
            }
            event.addCallbackParameter("uid", uid);
            Adjust.trackEvent(event);
        }
        catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Combines getAdjustId and getGoogleAdvertisingID into {"adjustId":…,"googleAdId":…}. Each
     * helper returns an empty string when its lookup fails.
     */
    public static String getAdjustRelativeInfo() {
        try {

            final JSONObject json = new JSONObject();
            json.put("adjustId", getAdjustId());
            json.put("googleAdId", getGoogleAdvertisingID());
            return json.toString();
        }
        catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return "";
    }

    public static String getAdjustId() {
        try {
            final String id = Adjust.getAdid();
            Log.d(TAG, "adjust ad id = " + id);
            return id;
        }
        catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return "";
    }

    public static String getGoogleAdvertisingID() {
        try {
            // getAdvertisingIdInfo is a blocking call. Any exception it throws, such as when it
            // runs on the main thread, is logged and yields an empty string.
            final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(BaseTHActivity.getContext());
            if (info != null)
            {
                Log.d(TAG, "adjust google advertising ID = " + info.getId());
                return info.getId();
            }
        }
        catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        return "";
    }

    /**
     * Unlike the other wrappers, this one has no exception handling, so a failure reaches the
     * caller.
     */
    public static void addSessionCallbackParameter(final String key,final String value){
        Log.d(TAG, "addSessionCallbackParameter，key = " + key + ", value = " + value);
        Adjust.addSessionCallbackParameter(key, value);
    }

    /**
     * Answers with the cached Source if one exists, otherwise with Adjust's attribution after
     * caching it through setSource. Every answered handle is released and SourceCallBack is
     * cleared, so a handle is used at most once.
     */
    public static void getSource(int callback){
        if(Source != null && !Source.equals("")){
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, Source);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
            SourceCallBack = 0;
            Log.i(TAG, "Adjust-getSource:" + Source);
        }
        else {
            // A null attribution leaves the handle pending in SourceCallBack instead of sending an
            // empty string to Lua.
            if (Adjust.getAttribution() != null) {
                AdjustAttribution attribution = Adjust.getAttribution();
                setSource(attribution);
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, Source);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                SourceCallBack = 0;
            } else {
                // Attribution not available yet; remember the callback for checkSourceCallback
                SourceCallBack = callback;
            }
        }
    }

    /**
     * Writes all eight attribution fields, replacing each null field with an empty string so every
     * key is present. A null attribution yields an empty string, which getSource treats as not
     * cached.
     */
    public static String attributionToSource(AdjustAttribution attribution){
        if (attribution == null){
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("trackerToken", attribution.trackerToken != null ? attribution.trackerToken : "");
            json.put("trackerName", attribution.trackerName != null ? attribution.trackerName : "");
            json.put("network", attribution.network != null ? attribution.network : "");
            json.put("creative", attribution.creative != null ? attribution.creative : "");
            json.put("campaign", attribution.campaign != null ? attribution.campaign : "");
            json.put("adgroup", attribution.adgroup != null ? attribution.adgroup : "");
            json.put("clickLabel", attribution.clickLabel != null ? attribution.clickLabel : "");
            json.put("adid", attribution.adid != null ? attribution.adid : "");
            return json.toString();
        } catch(JSONException e){
            e.printStackTrace();
            Log.i(TAG, "Adjust-getSource3:"+attribution.toString());
            return "";
        }
    }

    public static void setSource(AdjustAttribution attribution){
        // Passing null stores an empty string, so the next getSource falls back to asking Adjust.
        Source = attributionToSource(attribution);
    }


    /**
     * Does nothing when no handle is pending or no activity exists. If attribution is still
     * missing when the retry runs, getSource parks the same handle again.
     */
    public static void checkSourceCallback(){
        if (SourceCallBack == 0){
            return;
        }
        BaseTHActivity context = BaseTHActivity.getContext();
        if (context == null){
            return;
        }
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // SourceCallBack is read when the runnable runs on the GL thread, not when it is
                // posted.
                AdjustTHMain.getSource(SourceCallBack);
            }
        });
    }
}

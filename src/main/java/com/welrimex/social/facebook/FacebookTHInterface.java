/*
 * Bridges Lua script calls in a Cocos2d-x game to the FacebookTHBean held by Cocos2dxTHApp, using
 * static methods and static Lua function handles. Lua first registers a handle through one of the
 * setters, then calls an action; the action fetches the bean, posts the work to the main handler
 * after a short delay, and for actions with results the bean's Java callback is chained through
 * runOnResume and runOnGLThreadDelay before the stored handle is called with one string. Because
 * each handle field is read only when the result is delivered, a handle replaced between request
 * and reply receives the reply. The log methods are fire-and-forget analytics calls with no Lua
 * result.
 */
package com.welrimex.social.facebook;

import android.text.TextUtils;
import android.util.Log;

import com.welrimex.base.framework.Cocos2dxTHApp;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class FacebookTHInterface
{
	/**
	 * Log tag shared by every message in this class.
	 */
	public static String SIG = "FacebookTHInterface";

	/**
	 * Single-string callbacks the bean invokes on completion; this class supplies anonymous
	 * implementations that forward the string to Lua.
	 */
	public static interface LoginCallback
	{
		public void call(String accessToken);
	}
	public static interface GetUnauthorizedFriendsCallback
	{
		public void call(String names);
	}
	public static interface SendInvitesCallback
	{
		public void call(String result);
	}
	public static interface ShareFeedCallback
	{
		public void call(String result);
	}

	public static interface GetRequestIdCallback
	{
		public void call(String requestId);
	}

	/**
	 * Lua function handles from Cocos2dxLuaJavaBridge, with -1 meaning none registered; a handle
	 * stays held until a setter replaces it and releases it.
	 */
	protected static int loginCallback = -1;
	protected static int getUnauthorizedFriendsCallback = -1;
	protected static int sendInvitesCallback = -1;
	protected static int shareFeedCallback = -1;
	protected static int getRequestIdCallback = -1;

	/**
	 * Captured once when the class initializes and used to reach the bean; the result-delivery
	 * paths re-read Cocos2dxTHApp.getContext() instead.
	 */
	public static Cocos2dxTHApp cocos2dxAppContext = Cocos2dxTHApp.getContext();

	/**
	 * Releases the previously stored Lua function before storing the new one, so replacing a
	 * handle does not leave the old function held by the bridge; passing -1 just clears it after
	 * the release.
	 */
	public static void setLoginCallback(int callback)
	{
		if (loginCallback != -1)
		{
			Log.d(SIG, "Release lua function loginCallback :" + loginCallback);

			Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallback);
			loginCallback = -1;
		}
		loginCallback = callback;
	}

	/**
	 * Same release-then-store pattern as setLoginCallback, for the invite result handle.
	 */
	public static void setSendInvitesCallback(int callback)
	{
		if (sendInvitesCallback != -1)
		{
			Log.d(SIG, "Release lua function sendInvitesCallback :" + sendInvitesCallback);

			Cocos2dxLuaJavaBridge.releaseLuaFunction(sendInvitesCallback);
			sendInvitesCallback = -1;
		}
		sendInvitesCallback = callback;
	}
	/**
	 * Same release-then-store pattern, for the unauthorized-friends result handle.
	 */
	public static void setGetUnauthorizedFriendsCallback(int callback)
	{
		if (getUnauthorizedFriendsCallback != -1)
		{
			Log.d(SIG, "Release lua function getUnauthorizedFriendsCallback :" + getUnauthorizedFriendsCallback);

			Cocos2dxLuaJavaBridge.releaseLuaFunction(getUnauthorizedFriendsCallback);
			getUnauthorizedFriendsCallback = -1;
		}
		getUnauthorizedFriendsCallback = callback;
	}

	/**
	 * Same release-then-store pattern, for the share result handle.
	 */
	public static void setShareFeedCallback(int callback)
	{
		if (shareFeedCallback != -1)
		{
			Log.d(SIG, "Release lua function shareFeedCallback :" + shareFeedCallback);

			Cocos2dxLuaJavaBridge.releaseLuaFunction(shareFeedCallback);
			shareFeedCallback = -1;
		}
		shareFeedCallback = callback;
	}

	/**
	 * Same release-then-store pattern, for the request id result handle.
	 */
	public static void setGetRequestIdCallback(int callback)
	{
		if (getRequestIdCallback != -1)
		{
			Log.d(SIG, "Release lua function getRequestIdCallback :" + getRequestIdCallback);

			Cocos2dxLuaJavaBridge.releaseLuaFunction(getRequestIdCallback);
			getRequestIdCallback = -1;
		}
		getRequestIdCallback = callback;
	}

	/**
	 * Returns silently with no Lua callback when no bean exists; otherwise starts login on the
	 * main thread 48 ms later and delivers the access token to loginCallback.
	 */
	public static void login()
	{
		final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
		if (fbBean == null)
		{
			return;
		}
		
		// Run in mainUI thread.
		Cocos2dxTHApp.getContext().getMainHandler().postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				fbBean.login(new LoginCallback()
				{
					@Override
					public void call(final String accessToken)
					{
						Log.d(SIG, "LoginCallback," + Thread.currentThread().getId());

						// The context can be gone by the time the SDK replies, so the token is
						// dropped rather than scheduled.
						if (Cocos2dxTHApp.getContext() == null)
						{
							return;
						}

						// Delivery is two-staged: wait until runOnResume runs the task, then hop
						// to the GL thread after 48 ms, where the Lua call is made.
						Cocos2dxTHApp.getContext().runOnResume(new Runnable()
						{
							public void run()
							{
								// run in opengl thread
								Cocos2dxTHApp.getContext().runOnGLThreadDelay(new Runnable()
								{
									public void run()
									{
										Log.d(SIG, "Call lua function loginCallback " + loginCallback);

										// loginCallback is read here, at delivery time, so
										// whatever handle is registered now receives the token.
										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallback, accessToken);
									}
								},48);
						}
						});
					}
				});
			}
		}, 48);
	}

	/**
	 * No result goes back to Lua; the bean's logout runs on the main thread 48 ms later, bracketed
	 * by log lines.
	 */
	public static void logout()
	{
		final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
		if (fbBean == null)
		{
			return;
		}

		// Run in mainUI thread.
		Cocos2dxTHApp.getContext().getMainHandler().postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(SIG, "Facebook logout begin.");
				fbBean.logout();
				Log.d(SIG, "Facebook logout end.");
			}
		}, 48);
	}

	/**
	 * The limit string is passed unchanged to the bean; its result string follows the same
	 * resume-then-GL-thread path to getUnauthorizedFriendsCallback.
	 */
	public static void getUnauthorizedFriends(final String limit)
	{
		final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
		if (fbBean == null)
		{
			return;
		}
		
		// Run in mainUI thread.
		Cocos2dxTHApp.getContext().getMainHandler().postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				fbBean.getUnauthorizedFriends(limit, new GetUnauthorizedFriendsCallback()
				{
					@Override
					public void call(final String result)
					{
						if (Cocos2dxTHApp.getContext() == null)
						{
							return;
						}

						Cocos2dxTHApp.getContext().runOnResume(new Runnable()
						{
							public void run()
							{
								// run in opengl thread
								Cocos2dxTHApp.getContext().runOnGLThreadDelay(new Runnable()
								{
									public void run()
									{
										Log.d(SIG, "Call lua function getUnauthorizedFriendsCallback " + getUnauthorizedFriendsCallback + ",result=" + result);

										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getUnauthorizedFriendsCallback, result);
									}
								},48);
						}
						});
					}
				});
			}
		}, 48);
	}

	/**
	 * All four strings go to the bean untouched; the result reaches sendInvitesCallback through
	 * the same resume and GL-thread chain as login.
	 */
	public static void sendInvites(final String data, final String toIds, final String title, final String message)
	{
		final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
		if (fbBean == null)
		{
			return;
		}
		
		// Run in mainUI thread.
		Cocos2dxTHApp.getContext().getMainHandler().postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				fbBean.sendInvites(data, toIds, title, message, new SendInvitesCallback()
				{
					@Override
					public void call(final String result)
					{
						Log.d(SIG, "SendInvitesCallback " + Thread.currentThread().getId());

						if (Cocos2dxTHApp.getContext() == null)
						{
							return;
						}

						Cocos2dxTHApp.getContext().runOnResume(new Runnable()
						{
							public void run()
							{
								// run in opengl thread
								Cocos2dxTHApp.getContext().runOnGLThreadDelay(new Runnable()
								{
									public void run()
									{
										Log.d(SIG, "Call lua function sendInvitesCallback " + sendInvitesCallback + ",result=" + result);

										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sendInvitesCallback, result);
									}
								},48);
						}
						});
					}
				});
			}
		}, 48);
	}

	/**
	 * feedParams is forwarded as one string; the bean's result is delivered to shareFeedCallback
	 * on the GL thread.
	 */
	public static void shareFeed(final String feedParams)
	{
		final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
		if (fbBean == null)
		{
			return;
		}

		// Run in mainUI thread.
		Cocos2dxTHApp.getContext().getMainHandler().postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				fbBean.shareFeed(feedParams, new ShareFeedCallback()
				{
					@Override
					public void call(final String result)
					{
						Log.d(SIG, "ShareFeedCallback " + Thread.currentThread().getId());

						if (Cocos2dxTHApp.getContext() == null)
						{
							return;
						}

						Cocos2dxTHApp.getContext().runOnResume(new Runnable()
						{
							public void run()
							{
								// run in opengl thread
								Cocos2dxTHApp.getContext().runOnGLThreadDelay(new Runnable()
								{
									public void run()
									{
										Log.d(SIG, "Call lua function shareFeedResultCallback " + shareFeedCallback + ",result=" + result);

										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareFeedCallback, result);
									}
								},48);
						}
						});
					}
				});
			}
		}, 48);
	}

	/**
	 * Same flow as login, but the GL-thread hop waits 50 ms instead of 48 before calling
	 * getRequestIdCallback.
	 */
	public static void getRequestId()
	{
		final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
		if (fbBean == null)
		{
			return;
		}

		// Run in mainUI thread.
		Cocos2dxTHApp.getContext().getMainHandler().postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				fbBean.getRequestId( new GetRequestIdCallback()
				{
					@Override
					public void call(final String requestId)
					{
						Log.d(SIG, "GetRequestIdCallback " + Thread.currentThread().getId());

						if (Cocos2dxTHApp.getContext() == null)
						{
							return;
						}

						Cocos2dxTHApp.getContext().runOnResume(new Runnable()
						{
							public void run()
							{
								// run in opengl thread
								Cocos2dxTHApp.getContext().runOnGLThreadDelay(new Runnable()
								{
									public void run()
									{
										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getRequestIdCallback, requestId);
									}
								},50);
						}
						});
					}
				});
			}
		}, 48);
	}

	/**
	 * Posts with a 50 ms delay and sends nothing back to Lua.
	 */
	public static void deleteRequestId(final String requestId)
	{
		final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
		if (fbBean == null)
		{
			return;
		}

		// Run in mainUI thread.
		Cocos2dxTHApp.getContext().getMainHandler().postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(SIG, "fbBean deleteRequestId begin");
				fbBean.deleteRequestId(requestId);
			}
		}, 50);
	}

	/**
	 * Forwards the message to the bean on the main thread; no result is returned to Lua.
	 */
	public static void sendMessengerMsg(final String msg)
	{
		final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
		if (fbBean == null)
		{
			return;
		}

		// Run in mainUI thread.
		Cocos2dxTHApp.getContext().getMainHandler().postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(SIG, "Facebook sendMessengerMsg begin.");
				fbBean.sendMessengerMsg(msg);
				Log.d(SIG, "Facebook sendMessengerMsg end.");
			}
		}, 48);
	}

	/**
	 * Unlike the event loggers below, neither the bean lookup nor the posted call is wrapped in
	 * try/catch, so exceptions propagate.
	 */
	public  static void logPurchasedEvent(final int numItems, final String contentType, final String paymentId, final String currency, final  int pricePerItem )
	{
		final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
		if (fbBean == null)
		{
			return;
		}
		
		// Run in mainUI thread.
		Cocos2dxTHApp.getContext().getMainHandler().postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(SIG, "Facebook logPurchasedEvent begin.");
				fbBean.logPurchasedEvent(numItems, contentType, paymentId, currency,pricePerItem);
				Log.d(SIG, "Facebook logPurchasedEvent end.");
			}
		}, 48);
	}

	/**
	 * Two catch layers: the outer one covers the bean lookup and the post on the calling thread,
	 * the inner one covers the bean call when it later runs on the main thread, where an escaping
	 * exception would otherwise leave the posted runnable.
	 */
	public static void logCustomEvent( final String eventName, final  String data )
	{
		try
		{
			final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
			if (fbBean != null)
			{
				cocos2dxAppContext.getMainHandler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							Log.d(SIG, "Facebook logCustomEvent begin.");
							fbBean.logCustomEvent(eventName, data);
							Log.d(SIG, "Facebook logCustomEvent end.");
						}catch( Exception exception )
						{
							Log.e( SIG, exception.getMessage(), exception );
						}
					}
				}, 48);
			}
		}catch( Exception exception )
		{
			Log.e( SIG, exception.getMessage(), exception );
		}
	}

	/**
	 * Same two-layer exception handling as logCustomEvent, for a level string.
	 */
	public static  void logAchievedLevelEvent( final String level )
	{
		try
		{
			final FacebookTHBean  fbBean = cocos2dxAppContext.getFacebookBean();
			if( fbBean != null )
			{
				cocos2dxAppContext.getMainHandler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						try {
							fbBean.logAchievedLevelEvent(level);
						} catch (Exception exception) {
							Log.e(SIG, exception.getMessage(), exception);
						}
					}
				}, 48);
			}
		}catch( Exception exception )
		{
			Log.e( SIG, exception.getMessage(), exception );
		}
	}

	/**
	 * Only the outer catch exists here, so an exception thrown by the bean inside the posted
	 * runnable is not caught by this method.
	 */
	public static  void logCompletedRegistrationEvent( final String  registrationMethod )
	{
		try
		{
			final FacebookTHBean  fbBean = cocos2dxAppContext.getFacebookBean();
			if( fbBean != null )
			{
				cocos2dxAppContext.getMainHandler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						fbBean.logCompletedRegistrationEvent( registrationMethod);
					}
				}, 48);
			}
		}catch( Exception exception )
		{
			Log.e( SIG, exception.getMessage(), exception );
		}
	}
	/**
	 * Outer catch only, as in logCompletedRegistrationEvent; takes no arguments.
	 */
	public  static  void logCompletedTutorialEvent()
	{
		try {
			final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
			if (fbBean != null) {
				cocos2dxAppContext.getMainHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						fbBean.logCompletedTutorialEvent();
					}
				}, 48);
			}
		}
		catch( Exception exception )
		{
			Log.e( SIG, exception.getMessage(), exception );
		}
	}
	/**
	 * Outer catch only; desc is forwarded unchanged.
	 */
	public static void logUnlockedAchievementEvent( final String  desc)
	{
		try {
			final FacebookTHBean fbBean = cocos2dxAppContext.getFacebookBean();
			if (fbBean != null) {
				cocos2dxAppContext.getMainHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						fbBean.logUnlockedAchievementEvent(desc);
					}
				}, 48);
			}
		}catch( Exception exception )
		{
			Log.e( SIG, exception.getMessage(), exception );
		}
	}
	/**
	 * Takes several spend records packed in one string and logs each as its own event; parsing
	 * happens on the main thread, not the caller's.
	 */
	public static  void logSpendCreditsEvent( final String  buffer )
	{
		try
		{
			Log.d( SIG, "logSpendCreditsEvent buffer = " +  buffer );
			final FacebookTHBean  fbBean = cocos2dxAppContext.getFacebookBean();
			if( fbBean != null )
			{
				cocos2dxAppContext.getMainHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							Log.d( SIG, "logSpendCreditsEvent buffer = " +  buffer );
							// Entries are separated by ';', fields within an entry by ','
							String[] spends = buffer.split(";");
							Log.d(SIG, "spends length = " + spends.length);
							for (int i = 0; i < spends.length; ++i) {
								// Empty entries, such as from ";;", are skipped.
								if (!TextUtils.isEmpty(spends[i])) {
									String items[] = spends[i].split(",");
									Log.d(SIG, "contents length = " + items.length);
									// Entries with fewer than four fields are skipped, and fields
									// after the fourth are ignored.
									if (items.length >= 4) {
										String creditType = items[0];
										String itemName = items[1];
										String currency = items[2];
										// A non-numeric amount throws NumberFormatException, which
										// the surrounding catch handles by ending the loop, so
										// later entries in the buffer are not logged.
										float amount = Float.parseFloat(items[3]);
										fbBean.logSpendCreditsEvent(creditType, itemName, currency, amount);
									}
								}
							}
						} catch (Exception exception) {
							Log.e(SIG, exception.getMessage(), exception);
						}
					}
				}, 48);
			}
		}catch( Exception exception )
		{
			Log.e( SIG, exception.getMessage(), exception );
		}
	}
}

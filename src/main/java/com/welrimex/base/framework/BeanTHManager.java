/*
 * Lazily created singleton that keeps an ordered list of ITHBean components. It implements ITHBean
 * itself, relaying each lifecycle call to every component in insertion order. Components are
 * either constructed and added directly or built by class name with createSDKDelegate.
 * createSDKDelegate returns null instead of throwing when the class is missing or cannot be
 * instantiated. BaseTHActivity forwards its callbacks to this instance, and AfTHApp and
 * Cocos2dxTHApp add components before the activity's onCreate relay runs.
 */
package com.welrimex.base.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class BeanTHManager implements ITHBean {

    private static final String TAG =  "BeanManager";
    protected ArrayList<ITHBean> beanList = null;

    private static BeanTHManager _instance = null;
    private BeanTHManager() {
        beanList = new ArrayList<ITHBean>();
    }


    public static BeanTHManager getInstance() {
        // The first call creates the instance; every later call returns that same object.
        if (_instance == null) {
            _instance = new BeanTHManager();
        }
        return _instance;
    }

    /**
     * Needs a no-argument constructor that Class.newInstance can call. The cast to ITHBean is
     * outside the caught exception types, so a class that does not implement ITHBean makes this
     * method throw.
     */
    public static ITHBean createSDKDelegate(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            return (ITHBean) clazz.newInstance();
        }
        catch (ClassNotFoundException cnfe)
        {
            Log.e(TAG,"ClassNotFoundException:"+cnfe.getMessage());
        }
        catch (InstantiationException ie)
        {
            Log.e(TAG,"InstantiationException:"+ie.getMessage());
        }
        catch (IllegalAccessException iae)
        {
            Log.e(TAG,"IllegalAccessException:"+iae.getMessage());
        }
        return null;
    }

    /**
     * Duplicates are kept, so a bean added twice receives every call twice; remove drops only its
     * first occurrence.
     */
    public void add(ITHBean bean) {
        beanList.add(bean);
    }

    public void remove(ITHBean bean) {
        beanList.remove(bean);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // size is re-read on each pass, so a bean added during dispatch also receives the call in
        // progress.
        for( int i=0;i<beanList.size();++i)
        {
            final ITHBean bean = beanList.get(i);
            bean.onCreate(activity,savedInstanceState);

        }
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        for( int i=0;i<beanList.size();++i)
        {
            final ITHBean bean = beanList.get(i);
            bean.onRestoreInstanceState(activity,savedInstanceState);

        }
    }


    public void onStart(Activity activity) {
        for( int i=0;i<beanList.size();++i)
        {
            final ITHBean bean = beanList.get(i);
            bean.onStart(activity);

        }
    }


    public void onRestart(Activity activity) {
        for( int i=0;i<beanList.size();++i)
        {
            final ITHBean bean = beanList.get(i);
            bean.onRestart(activity);

        }
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        for( int i=0;i<beanList.size();++i)
        {
            final ITHBean bean = beanList.get(i);
            bean.onSaveInstanceState(activity,outState);

        }
    }
    public void onPause(Activity activity) {
        for( int i=0;i<beanList.size();++i)
        {
            final ITHBean bean = beanList.get(i);
            bean.onPause(activity);

        }
    }

    public void onResume(Activity activity) {
        for( int i=0;i<beanList.size();++i)
        {
            final ITHBean bean = beanList.get(i);
            bean.onResume(activity);

        }
    }

    public void onStop(Activity activity) {
        for( int i=0;i<beanList.size();++i)
        {
            final ITHBean bean = beanList.get(i);
            bean.onStop(activity);

        }
    }

    public void onDestroy(Activity activity) {
        for( int i=0;i<beanList.size();++i)
        {
            final ITHBean bean = beanList.get(i);
            bean.onDestroy(activity);

        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for( int i=0;i<beanList.size();++i)
        {
            final ITHBean bean = beanList.get(i);
            bean.onActivityResult(activity,requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for( int i=0;i<beanList.size();++i)
        {
            final ITHBean bean = beanList.get(i);
            // Unlike the other relays, no Activity is passed, matching the interface signature.
            bean.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

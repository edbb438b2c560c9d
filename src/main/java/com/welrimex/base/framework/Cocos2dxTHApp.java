/*
 * Concrete game activity that creates a FacebookTHBean and a LineTHBean and registers both with
 * BeanTHManager. Only then does it call BaseTHActivity.onCreate, so both receive the relayed
 * onCreate and every later lifecycle call. Getters expose the two components to code that reaches
 * this activity through getContext.
 */
package com.welrimex.base.framework;

import android.os.Bundle;
import android.util.Log;

import com.welrimex.social.facebook.FacebookTHBean;
import com.welrimex.social.line.LineTHBean;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public class Cocos2dxTHApp extends BaseTHActivity {
    public static Cocos2dxTHApp getContext() {
        return (Cocos2dxTHApp) Cocos2dxActivity.getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(SIG, "onCreate");
        PSNative.init(this);
        PSNetwork.init(this);
        facebookBean = new FacebookTHBean();
        BeanTHManager.getInstance().add(facebookBean);
        lineBean = new LineTHBean();
        BeanTHManager.getInstance().add(lineBean);
        // Must stay last, because beans added after this relay would miss onCreate.
        super.onCreate(savedInstanceState);

    }

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    public FacebookTHBean getFacebookBean() {
        // Called before onCreate, it logs and returns null instead of failing.
        if (facebookBean == null)
            Log.d(SIG, "FacebookBean not initialize.");
        return facebookBean;
    }

    public LineTHBean getLineBean() {
        if (lineBean == null)
            Log.d(SIG, "LineBean not initialize.");
        return lineBean;
    }

    static public final String SIG = Cocos2dxTHApp.class.getSimpleName();
    protected FacebookTHBean facebookBean;
    protected LineTHBean lineBean;
}

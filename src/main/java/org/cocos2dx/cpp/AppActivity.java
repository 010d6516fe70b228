/*
 * Hosts the Cocos2d-x game on Android and connects its native side to the XxAPI game SDK, the
 * CrashReport crash reporter, an APK updater and an asset copier. onCreate writes a channel-id
 * file, loads the native library from the files directory or the package, runs the base activity's
 * startup and then initGame, which starts the SDK and sends app info to the native side. Public
 * methods that take a JSONObject receive requests. Replies travel back as NDKHelperCocosFunc
 * objects, named by a string and posted with runOnGLThread. Role and server fields stored by
 * onEnterGame or onNewRole are read later by onLevelChanged and rechargeMoney.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.easyndk.classes.AndroidNDKHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.model.ExtensionBean;

import flipagram.assetcopylib.AssetCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.business.DefaultDownloadWorker;
import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

public class AppActivity extends Cocos2dxActivity  {
    /**
     * Static handle to the running activity, set in onCreate before anything else. Static helpers
     * and SDK callbacks reach the activity through it, so getSDKPlatformID and the delayed-login
     * thread depend on onCreate having already run.
     */
    static AppActivity appActivity;
    /**
     * Payload of the most recent successful SDK login, kept so the delayed thread can forward it
     * once the activity has focus again.
     */
    static JSONObject loginMsg;
    String subCId;
    protected String wifiMacAddr;

    /**
     * Set once initNativeFunc has registered the network and battery receivers, so repeated calls
     * do not register them twice.
     */
    boolean isNatvieInit = false;
    String apkVersionUrl = "";
    UpdateBuilder apkUpdater = null;
    Update apkUpdateInfo = null;

    /**
     * Role and server state. onEnterGame and onNewRole fill these fields, and onLevelChanged and
     * rechargeMoney later read them back without being given them again.
     */
    String userId = "";
    String orderId = "";
    int rechargeAmount = 0;
    String serverID = "";
    String serverName = "";
    String roleId = "";
    String roleName = "";
    long roleCTime = 0;
    /**
     * Kept as a string, and rechargeMoney runs it through Integer.parseInt. Any value stored here
     * must therefore be numeric, as the default "0" is.
     */
    String roleLevel = "0";
    String roleVIP = "";
    String roleBalance = "";
    String roleGuild = "";

    /**
     * Last battery level reported by the battery receiver. It stays 0 until the first broadcast
     * arrives.
     */
    int batteryLevel = 0;
    BroadcastReceiver batteryRecv = null;
    IntentFilter batteryFilter = null;

    /**
     * Connection class from getConnectedType: -1 for none or unknown, 0 for wifi, and 1 to 3 for
     * the mobile subtype groups. It stays -1 until the network receiver fires.
     */
    int networkType = -1;
    BroadcastReceiver networkRecv = null;
    IntentFilter networkFilter = null;

    /**
     * Decides whether an SDK logout callback restarts the game. accountLogout clears it so a
     * logout the game asked for itself does not restart, and onLogoutResult sets it back to true
     * after every callback.
     */
    boolean  logoutRestart = true;

	/**
	 * Each lifecycle and result hook below calls the base activity first and then forwards the
	 * same arguments to the XxAPI singleton, so the SDK sees every event the activity gets.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //处理结果
        XxAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        XxAPI.getInstance().onNewIntent(intent);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        XxAPI.getInstance().onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
        XxAPI.getInstance().onRestart();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        XxAPI.getInstance().onStart();
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XxAPI.getInstance().onWindowFocusChanged(hasFocus);
    }
    

    @Override
    protected void onResume() {
		super.onResume();
		XxAPI.getInstance().onResume();
	}

	@Override
    protected void onPause() {
        super.onPause();
        XxAPI.getInstance().onPause();
    }
	
    @Override
    protected void onStop() {
    	super.onStop();
        XxAPI.getInstance().onStop();
    }

	
    /**
     * Called at the end of onCreate, after the base activity is set up. It keeps the screen on,
     * registers this activity with AndroidNDKHelper, locks the SDK to portrait and starts the SDK
     * with a callback object that handles init, login, pay, logout, exit and extension events. It
     * then reads the channel id and pushes app info to the native side.
     */
    protected void initGame(Bundle savedInstanceState){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AndroidNDKHelper.SetNDKReceiver(this);

        XxAPI.getInstance().setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        XxAPI.getInstance().initSDK(this, savedInstanceState, new XxSDKCallBack(){

            // Crash reporting starts only after the SDK reports init, whatever the result code. It
            // is posted to the UI thread because the callback may arrive on another thread.
            public void onInitResult(int code) {
                Log.i("xinxin", "init onInitResult success,resultCode is "+code);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("fuck!!!", "init crashreport");
                        initBugly();
                    }
                });
            }

            // On success the user id, token, state 1 and, if onExtension has already stored it,
            // the channel data are packed into loginMsg. A failed login is only logged, and
            // nothing reaches the native side.
            public void onLoginResult(XxUser user) {
                if( user.isSuc() )
                {
                    JSONObject msg = new JSONObject();
                    try {
                        msg.put("userName", user.getUserID()+"");
                        msg.put("sessionId", user.getToken());
                        msg.put("state", 1);
                        if (AppActivity.this.platformSData != null) {
                            Log.d("fuck!!!", "platformSData:" + AppActivity.this.platformSData);
                            msg.put("sdata", AppActivity.this.platformSData);
                        } else {
                            Log.d("fuck!!!", "No platformSData");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("tanwan login success:", msg.toString());
                    loginMsg = msg;
                    // A background thread polls every 100 ms until the activity has window focus
                    // again, for example after the SDK login screen closes. Only then is
                    // SDKLoginCB posted to the GL thread. While the activity stays unfocused, the
                    // native side is not told.
                    Thread theThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                while (true) {
                                    Thread.sleep(100);
                                    synchronized(this) {
                                        if (appActivity.hasWindowFocus()) {
                                            break;
                                        }
                                    }
                                }
                                Log.d("fuck!!!", "Delay login");
                                appActivity.runOnGLThread(new NDKHelperCocosFunc("SDKLoginCB",loginMsg));
                            } catch(InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    theThread.start();
                }
                else
                {
                    Log.i("tanwan","get Token fail");
                }
            }

            @Override
            public void onPayResult(int code)
            {
                // Pay results are only logged. Nothing is forwarded to the native side here.
                switch(code)
                {
                    case 10://支付成功
                        Log.i("tanwan","pay success");
                        break;
                    case 11://支付失败
                        Log.i("tanwan","pay fail");
                        break;
                    case 33://取消支付
                        Log.i("tanwan","pay cancel");
                        break;
                    default:break;
                }
            }
            @Override
            public void onLogoutResult(int code)//注销接口回调后，执行游戏重启或关闭游戏逻辑
            {
                Log.d("fuck!!!", "onLogoutResult with " + appActivity.logoutRestart);
                //在此处写登出后的处理，如返回登录页面，或者重启游戏等
                if (appActivity.logoutRestart)
                {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("restartMode", "hot");
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                    restartGame(params);
                }
                appActivity.logoutRestart = true;
            }
            @Override
            public void onExitResult(boolean isExit)
            {
                // Shows a confirm dialog whatever isExit holds. Confirming finishes the activity
                // and ends the process, and the negative button only closes the dialog.
                new AlertDialog.Builder(appActivity).setTitle("确定要退出游戏吗？").setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appActivity.finish();
                        System.exit(0);
                    }
                }).setNegativeButton("返回",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }

            @Override
            public void onExtension(ExtensionBean extBean) {
                Log.i("fuck!!!", "ExtensionBean: " + extBean.toString());
                // Stores the channel id from the extension data in platformSData. A login that
                // succeeds after this includes it as "sdata".
                AppActivity.this.platformSData = extBean.getChannelId();
            }
        });

        platformId = getSDKPlatformID();
        appInfoNotify(0);
        Log.d("fuck!!!", "3 - tanwan SDK platformId is " +platformId);
    }
	
    @Override
    protected void onDestroy(){
    	// The receivers exist only if initNativeFunc ran, so each is unregistered only when it is
    	// non-null.
    	if (networkRecv != null) {
            unregisterReceiver(networkRecv);
        }
        if (batteryRecv != null) {
            unregisterReceiver(batteryRecv);
        }
        super.onDestroy();
    }

    /**
     * Sets up the CrashReport library with a callback that attaches a formatted crash description.
     * It is called from the SDK init callback on the UI thread.
     */
    protected void initBugly()
    {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                Map<String, String> crashExtraMessage = new LinkedHashMap<String, String>();
                // Putting a newline before every '#' places each frame of the native stack on its
                // own line, so "#00 pc ... #01 pc ..." becomes two lines.
                String newStack = errorStack.replaceAll("#", "\n#");
                String logHY = "\ncrashType:" + crashType + ",\nerrorType:" + errorType + ",\nerrorMessage:" + errorMessage + ",\nerrorStack: \nnative:\n" + newStack;
                // For crash type 2 the string returned by AndroidNDKHelper.GetUserData is added
                // under a "lua:" label. Other crash types carry only the native details.
                if( crashType == 2) {
                    String lua = AndroidNDKHelper.GetUserData();
                    logHY += "\nlua:" + lua;
                }
                crashExtraMessage.put("fuck!!!", "LeiJun: R U OK: " + logHY);
                Log.d("fuck!!!", "onCrashHandleStart come in:"+logHY.length()+","+logHY);
                return crashExtraMessage;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                Log.d("fuck!!!", "onCrashHandleStart2GetExtraDatas come in");
                String extraData = "Extra data.";
                try {
                    return extraData.getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d("fuck!!!", "dispatchKeyEvent");
		// Only the first ACTION_DOWN of a back press asks the SDK to exit, since held-key repeats
		// have a non-zero repeat count. The event still goes on to the base dispatcher.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK 
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0)
			XxAPI.getInstance().exit(this);
		return super.dispatchKeyEvent(event);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key here also goes to the SDK exit flow. Returning false leaves the event
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            XxAPI.getInstance().exit(this);
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        XxAPI.getInstance().exit(this);
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XxAPI.getInstance().onConfigurationChanged(newConfig);
	}

    /**
     * Decides by whether the "os.arch" system property contains "64". "aarch64" or "x86_64" gives
     * true, "armv7l" gives false, and a missing property gives false.
     */
    static public boolean is64() {
        boolean is64bit = false;
        String arch = System.getProperty("os.arch");
        Log.d("fuck", "is64() arch is: " + arch);
        if (arch != null && arch.contains("64")) {
            is64bit = true;
        }
        return is64bit;
    }

    /**
     * Reads the channel id from the application meta-data key XINXIN_GAME_CHANNEL_ID and falls
     * back to the built-in default. A missing meta-data bundle makes the lookup throw, and that is
     * caught as well. It needs appActivity to be set already.
     */
    static public String getSDKPlatformID(){
        String channelid = "5549";
        try {
            ApplicationInfo appInfo = appActivity.getPackageManager().getApplicationInfo(appActivity.getPackageName(), PackageManager.GET_META_DATA);
            Object channelidObj = appInfo.metaData.get("XINXIN_GAME_CHANNEL_ID");
            if (channelidObj != null ) {
                channelid = String.valueOf(channelidObj);
            } else {
                Log.d("fuck!!!", "GAME_CHANNEL_ID meta data is null, use default value: " + channelid);
            }
        } catch (Exception e) {
            Log.d("fuck!!!", "There is no GAME_CHANNEL_ID meta data, use default value: " + channelid);
        }

        Log.d("fuck!!!", "the GAME_CHANNEL_ID meta data is " + channelid);
        return channelid;
    }

    public void onGameExit(){}

    /**
     * Stores the role and server fields from the native side and submits them to the SDK as data
     * type 3. If any of the nine keys is missing, or roleCTime is not an int, the method returns
     * before anything is stored further or submitted.
     */
    public void onEnterGame(JSONObject params){
        try {
            serverID = params.getString("zoneId");
            serverName = params.getString("zoneName");
            roleId = params.getString("roleId");
            roleName = params.getString("roleName");
            roleCTime = params.getInt("roleCTime");
            roleLevel = params.getString("roleLevel");
            roleVIP = params.getString("roleVIPLev");
            roleBalance = params.getString("roleBalance");
            roleGuild = params.getString("roleGuild");
            Log.d("fuck!!!","onEnterGame: "+serverID+","+serverName+","+roleId+","+roleName+","+roleCTime+","+roleLevel+","+roleVIP+","+roleBalance+","+roleGuild);
        } catch (JSONException e){
            return;
        }
        int serverId = 0;
        // A non-numeric zone id such as "s12" cannot be parsed, so its String.hashCode is sent as
        // the server id instead. The same text therefore always maps to the same number.
        try
        {
            serverId = Integer.parseInt(serverID);
        }catch (NumberFormatException e)
        {
            serverId = serverID.hashCode();
            Log.d("fuck!!!", "onEnterGame: serverID is not digit, use hashCode! value:"+serverID);
        }

        XXUserExtraData data = new XXUserExtraData();
        data.setDataType(3);
        data.setServerID(""+serverId);
        data.setServerName(serverName);
        data.setRoleName(roleName);
        // The role id sent to the SDK is the absolute hash of the role name, not the roleId field
        // that was just read.
        data.setRoleID(""+Math.abs(roleName.hashCode()));
        data.setRoleLevel(roleLevel);
        data.setMoneyNum(roleBalance);
        data.setRoleCreateTime(roleCTime);//创建角色的时间，10位数，单位秒
        data.setGuildId(null);
        data.setGuildName(null);
        data.setGuildLevel("");
        data.setGuildLeader(null);

        data.setPower(0L);//需要使用 long 类型。
        data.setProfessionid(0);
        data.setProfession("无");
        data.setGender("无");
        data.setProfessionroleid(0);
        data.setProfessionrolename("无");
        data.setVip(0);
        data.setGuildroleid(0);
        data.setGuildrolename("无");
        XxAPI.getInstance().submitExtendData(this, data);
    }

    /**
     * Sends the stored MAC value to the native side, opens the SDK login and pushes the current
     * network and battery status. The login result comes back later through onLoginResult.
     */
    public void accountLogin(JSONObject params){
        retrieveMacAddress();
        Log.d("fuck!!!", "accountLogin");
        XxAPI.getInstance().login(this);
        notifyNativeStatus();
    }

    /**
     * Sorts the active network into -1 (none, not connected or null context), 0 (wifi) or a mobile
     * group. GPRS, EDGE, CDMA, 1xRTT and iDEN give 1. UMTS, EVDO, HSxPA and eHRPD give 2. LTE
     * gives 3.
     */
    static public int getConnectedType(Context context) {
        if (context == null) {
            return -1;
        }
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected())) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 0;
            }
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 1;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 3;
            }
            // Subtypes not listed above are matched by name. TD-SCDMA, WCDMA and CDMA2000 give 2,
            // and any other connected subtype falls through to -1.
            String subtypeName = networkInfo.getSubtypeName();
            if ((subtypeName.equalsIgnoreCase("TD-SCDMA")) || (subtypeName.equalsIgnoreCase("WCDMA")) || (subtypeName.equalsIgnoreCase("CDMA2000"))) {
                return 2;
            }
        }
        return -1;
    }

    public String getUniqueID(int idType){
        // Type 2 builds an ID from device build data instead of the telephony device id. Any other
        // idType reads the id through TelephonyManager.
        if (idType == 2)
        {
            // "35" followed by the last digit of each of 13 Build string lengths gives a
            // 15-character string. For example, a 6-letter brand adds the digit 6 and a 12-letter
            // model adds 2.
            String m_szDevIDShort = "35" +
                    (Build.BOARD.length()%10) + (Build.BRAND.length()%10) +
                    (Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) +
                    (Build.DISPLAY.length()%10) + (Build.HOST.length()%10) +
                    (Build.ID.length()%10) + (Build.MANUFACTURER.length()%10) +
                    (Build.MODEL.length()%10) + (Build.PRODUCT.length()%10) +
                    (Build.TAGS.length()%10) + (Build.TYPE.length()%10) +
                    (Build.USER.length()%10) ; //13 位
            try
            {
                // Build.SERIAL is read by reflection. If that throws, the literal "serial" is
                // hashed instead, so the UUID still depends on the build-field digits. Each 32-bit
                // hash is widened to fill one 64-bit half of the UUID.
                String serial = Build.class.getField("SERIAL").get(null).toString();
                return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
            }catch (Exception e)
            {
                return new UUID(m_szDevIDShort.hashCode(), "serial".hashCode()).toString();
            }
        }

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String szAndDevID = tm.getDeviceId();
        // A null device id is returned as "null" and an empty one as "failed", so callers always
        // get a non-empty string.
        if (null == szAndDevID)
        {
            szAndDevID = "null";
        }else if (szAndDevID.length() == 0)
        {
            szAndDevID = "failed";
        }
        return szAndDevID;
    }

    /**
     * Reports whether the wifi network is available, not whether it is connected. A null context
     * or missing wifi info gives false.
     */
    static public boolean isWifiConnected(Context context) {
        if (context != null) {
            NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Chooses which copy of the native library to load before the base activity starts. A library
     * in the app's files directory is preferred to the one packaged in the APK.
     */
    protected void loadCocos2dxLib() {
        try {
            ApplicationInfo appInfo;
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String libName = appInfo.metaData.getString("android.app.lib_name");
            // The marker file files/verbeta switches the search from the stab tree to the beta
            // tree. The library name is added directly after "/lib", so lib_name "game" resolves
            // to files/stab/libgame.so.
            String desti_lib_dir = "/stab/lib";
            String verBetaPath = getFilesDir().getAbsolutePath() + "/verbeta";
            File verBetaFile = new File(verBetaPath);
            if(verBetaFile.exists())
            {
                desti_lib_dir = "/beta/lib";
            }
            String new_name = getFilesDir().getAbsolutePath() + desti_lib_dir + libName + ".so.new";
            String lib_name = getFilesDir().getAbsolutePath() + desti_lib_dir + libName + ".so";
            File file_new = new File(new_name);
            Log.d("fuck!!!", "attempt to check new ver ["+new_name+"]");
            // A downloaded "libgame.so.new" is swapped in first: the current .so is deleted and
            // the new file is renamed into its place. The new version is therefore what gets
            // loaded below.
            if(file_new.exists())
            {
                Log.d("fuck!!!","new version found [" + new_name + "]" );
                File file = new File(lib_name);
                file.delete();
                file_new.renameTo(file);
            }

            File file = new File(lib_name);
            Log.d("fuck!!!","onLoadNativeLibraries = [" + lib_name + "]"+"isexists = "+file.exists() );
            if(file.exists())
            {
                try
                {
                    System.load(file.getAbsolutePath());
                }catch (UnsatisfiedLinkError e)
                {
                    Log.d("fuck!!!","System.load "+lib_name+" failed! cleanup file and retry!");
                    file.delete();

                    String manifest_hy = getFilesDir().getAbsolutePath() + "/stab/project.manifest";
                    File fileMF_hy = new File(manifest_hy);
                    if(fileMF_hy.exists())
                    {
                        fileMF_hy.delete();
                    }

                    System.loadLibrary(libName);
                }
            }
            else
            {
                System.loadLibrary(libName);
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Channel id sent to the native side. It starts at the built-in default and initGame replaces
     * it with the meta-data value.
     */
    String platformId = "5549";
    /**
     * Channel data from the SDK's onExtension callback. It stays null until that callback fires.
     */
    String platformSData = null;
    /**
     * Reads the optional needUDID flag, defaulting to 0 when params is null or the key is absent,
     * and passes it to appInfoNotify.
     */
    public void appLaunchNotify(JSONObject params){
        int needMacAddr = 0;
        Log.d("fuck!!!", "appLaunchNotify1 :"+params);
        if (null != params) {
            try {
                if (params.has("needUDID")) {
                    needMacAddr = params.getInt("needUDID");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        appInfoNotify(needMacAddr);
    }

    /**
     * Ensures the DebugThread runs at most once per activity instance, however often app info is
     * sent again.
     */
    boolean isDebugNotified = false;
    /**
     * Looks up the package info and, the first time only, starts DebugThread with the channel id,
     * package and version. Every call then posts recvData to the GL thread with version, package,
     * channel, the current network and battery values, and total memory in bytes.
     */
    public void appInfoNotify(int reqMacAddr){
        PackageManager manager = getBaseContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getBaseContext().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isDebugNotified)
        {
            DebugThread debugThread = new DebugThread(platformId, info.packageName, "" + info.versionCode, info.versionName);
            new Thread(debugThread).start();
            isDebugNotified = true;
        }

        JSONObject msg = new JSONObject();
        try {
            msg.put("versionName", info.versionName);
            msg.put("versionCode", info.versionCode);
            msg.put("package", info.packageName);
            msg.put("channelId", platformId);
            msg.put("network", networkType);
            msg.put("battery", batteryLevel);
            msg.put("totalMemSizeInByte", CQUtil.getTotalMemorySizeInByte());
            appActivity.runOnGLThread(new NDKHelperCocosFunc("recvData",msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the native side which asset directories to copy. The native side answers through
     * responseCopyAsset.
     */
    public void requestCopyAsset() {
        JSONObject jsonresult = new JSONObject();
        appActivity.runOnGLThread(new NDKHelperCocosFunc("requestCopyAsset",jsonresult));
    }

    /**
     * Records the installed versionCode as the trace version, so checkApkUpdateTrace will not ask
     * for another copy for this build, and then notifies the native side.
     */
    public void copyAssetCompleted() {
        try {
            recordApkUpdateTrace(getBaseContext().getPackageManager().getPackageInfo(getBaseContext().getPackageName(), 0).versionCode);
            JSONObject jsonresult = new JSONObject();
            appActivity.runOnGLThread(new NDKHelperCocosFunc("copyAssetCompleted",jsonresult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * copyDirs holds a JSON array encoded inside a string, such as "[\"/res\",\"/script\"]", so it
     * is parsed a second time. Each entry goes to copyAsset. copyAssetCompleted runs even when the
     * list is missing or parsing fails, so the trace is recorded either way.
     */
    public void responseCopyAsset(JSONObject params) {
        try
        {
            if(null != params && !params.isNull("copyDirs")) {
                String  copyDirs = params.getString("copyDirs");
                Log.d("fuck!!!", "copyDirs:" + copyDirs);
                JSONArray copyDirJa =  new JSONArray(copyDirs);
                int nCount = copyDirJa.length();
                String curPath = null;
                for(int nIdx = 0; nIdx < nCount;nIdx++)
                {
                    curPath = (String)copyDirJa.get(nIdx);
                    copyAsset(curPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        copyAssetCompleted();
    }

    /**
     * Returns the version stored in files/apk_updated as {"traceVer":N}. It returns -1 when the
     * file is missing or unreadable, or when the key is absent or not an int.
     */
    public int readApkUpdateTrace() {
        int traceVer = -1;
        String apkUpdatedPath = getFilesDir().getAbsolutePath() + "/" + "apk_updated";
        File file = new File(apkUpdatedPath);
        if (file.exists()) {
            try {
                FileInputStream FIS = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                StringBuilder tmp = new StringBuilder("");
                int length;
                while ((length = FIS.read(buffer)) > 0) {
                    tmp.append(new String(buffer, 0, length));

                }
                Log.d("fuck!!!", "readApkUpdateTrace: \n"+tmp.toString());
                FIS.close();
                JSONObject trace = new JSONObject(tmp.toString());
                if (trace == null) return traceVer;
                traceVer = trace.getInt("traceVer");
                return traceVer;
            } catch (Exception e) {
                e.printStackTrace();
                return traceVer;
            }
        }else{
            Log.d("fuck!!!", "apk_updated is't existed\n");
            return traceVer;
        }
    }

    /**
     * Replaces files/apk_updated with {"traceVer":N}. Write errors are only printed, so a failed
     * write leaves readApkUpdateTrace returning -1 or an older value.
     */
    public void recordApkUpdateTrace(int traceVer) {
        try {
            JSONObject trace = new JSONObject();
            trace.put("traceVer", traceVer);
            Log.d("fuck!!!", "recordApkUpdateTrace:" + trace.toString());
            String path = getFilesDir().getAbsolutePath() + "/apk_updated";
            File file = new File(path);
            if (file.exists()) file.delete();
            FileOutputStream FOS;
            FOS = new FileOutputStream(file);

            FOS.write(trace.toString().getBytes());
            FOS.flush();
            FOS.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the trace file if present. It reports true both when a file was removed and when
     * none existed.
     */
    public boolean removeApkUpdateTrace() {
        String path = getFilesDir().getAbsolutePath() + "/apk_updated";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
            return true;
        }else{
            return true;
        }
    }

    Bundle theSavedInstanceState = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        theSavedInstanceState = savedInstanceState;
        appActivity = this;
        is64();

        String tanWanCID = getSDKPlatformID();
        // The channel id must be numeric, because Integer.parseInt throws on anything else and
        // nothing catches it here. A value of 0 is treated as 1.
        int cID = Integer.parseInt(tanWanCID);
        if (cID == 0) {
            cID = 1;
        }
        // Integer addition happens before string joining, so channel 100 produces "119", and
        // channel 0 (turned into 1) produces "20".
        String strTXID = cID + 19 + "";
        Log.d("fuck!!!", "4 - TWCode.TANWAN_CHANNELID is " + strTXID);
        // The derived id is written as plain text to files/cID.txt, overwriting any earlier value
        // on each launch.
        String path = getFilesDir().getAbsolutePath()+"/cID.txt";
        File file = new File(path);
        try {
            if(!file.exists())file.createNewFile();
            FileOutputStream FOS;
            FOS = new FileOutputStream(file);
            FOS.write(strTXID.getBytes());
            FOS.close();
            Log.d("fuck!!!", "4 - get cID from TANWAN_CHANNELID successed: " + strTXID);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("fuck!!!", "4 - get cID from TANWAN_CHANNELID failed: " + strTXID);
        }

        loadCocos2dxLib();
        super.onCreate(savedInstanceState);

        int tarSDKVer = this.getApplicationInfo().targetSdkVersion;
        Log.d("fuck!!!", "API is "+Build.VERSION.SDK_INT + ", tarSDKVer is " + tarSDKVer);

        initGame(savedInstanceState);
    }

    /**
     * The first call registers receivers for connectivity and battery changes. Each receiver
     * updates its field and pushes status only when the value actually changes. Every call,
     * including repeats, also runs the APK trace check.
     */
    public void initNativeFunc(JSONObject params) {
        if (!isNatvieInit) {
            this.networkRecv = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    Log.d("fuck!!!", "Attempt to retrieve connection type.");
                    int connType = AppActivity.getConnectedType(context);
                    if (connType == AppActivity.this.networkType)
                        return;

                    AppActivity.this.networkType = connType;
                    Log.d("fuck!!!", "The network status changed, using " + AppActivity.this.networkType);
                    AppActivity.this.notifyNativeStatus();
                }
            };

            this.networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(this.networkRecv, this.networkFilter);

            this.batteryRecv = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    // A missing "level" extra gives -1, which differs from the start value 0, so
                    // it is stored and pushed like a real change.
                    int level = intent.getIntExtra("level", -1);
                    if(level == AppActivity.this.batteryLevel)
                        return;

                    AppActivity.this.batteryLevel = level;
                    Log.d("fuck!!!", "The battery level changed:" + AppActivity.this.batteryLevel);
                    AppActivity.this.notifyNativeStatus();
                }
            };
            this.batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
            registerReceiver(this.batteryRecv, this.batteryFilter);

            isNatvieInit = true;
        }

        checkApkUpdateTrace();
    }


    /**
     * First run with no trace only records the installed version. When the installed versionCode
     * is higher than the recorded one, for example 12 against 10, the native side is asked to copy
     * assets. Equal or lower values do nothing.
     */
    public void checkApkUpdateTrace() {
        try {
            int nApkVersion = getBaseContext().getPackageManager().getPackageInfo(getBaseContext().getPackageName(), 0).versionCode;
            int traceVer = this.readApkUpdateTrace();
            if (-1 == traceVer) {
                recordApkUpdateTrace(nApkVersion);
            } else if (nApkVersion > traceVer) {
                Log.d("fuck!!!","do something!!");
                requestCopyAsset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the asset tree at rootPath into the files directory under the same path and returns
     * the number of files copied, or -1 on IO failure. rootPath is joined with no separator, so it
     * should start with "/".
     */
    public int copyAsset(String rootPath) {
        Log.d("fuck!!!", "copyAsset:" + rootPath);
        try {
            String destPath = this.getFilesDir().getAbsolutePath() + rootPath;
            File destDir = new File(destPath);
            destDir.mkdirs();
            int totalCopied = new AssetCopier(this)
                    .withFileScanning()
                    .copy(rootPath, destDir);
            Log.d("fuck!!!", "~~~~~~~~~~~~~~~copy:\n"+totalCopied);
            return totalCopied;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return -1;
    }

    public void buyItemWithYB(JSONObject params){
        try {
            String itemName = params.getString("itemName");
            int itemCount = params.getInt("itemCount");
            int itemPrice = params.getInt("itemPrice");
            Log.d("fuck!!!","buyItemInMall:"+itemName+" ,count:"+itemCount);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void moneyFetched(JSONObject params){}

    /**
     * Stores the user id from the native side. A missing key leaves the previous value unchanged.
     */
    public void userIDUpdated(JSONObject params){
        try {
            String uID = params.getString("userID");
            userId = uID;
            Log.d("fuck!!!","userIDUpdated:"+uID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the current network and battery values as NativeStatusChanged. The message is sent
     * only while the activity has window focus. Changes that arrive while it is unfocused are
     * dropped, not queued.
     */
    public void notifyNativeStatus()
    {
        JSONObject msg = new JSONObject();
        try {
            msg.put("network", networkType);
            msg.put("battery", batteryLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        synchronized (this) {
        if (appActivity.hasWindowFocus())
        appActivity.runOnGLThread(new NDKHelperCocosFunc("NativeStatusChanged",msg));
    }
    }

    protected void saveUserAgreement(){}

    public void uploadVoiceMessageYVIM(JSONObject params){}
    public void stopVoiceRecordYVIM(JSONObject params){}
    public void stopPlayVoiceYVIM(JSONObject params){}
    public void startVoiceRecordYVIM(JSONObject params){}
    public void startPlayVoiceYVIM(JSONObject params){}
    public void startPlayVoiceByUrlYVIM(JSONObject params){}
    public void initSdkYVIM(JSONObject params){}
    public void destroyYVIM(JSONObject params){}

    /**
     * Retry path for the APK update. It reuses the URL saved by checkApkUpdate, marks the update
     * as not forced, skips the update dialog, shows the download dialog and installs
     * automatically. A download error offers the same retry again.
     */
    public void checkApkUpdateImmediately(){
        Log.d("fuck!!!", "checkApkUpdateSlience apkVerUrl:"+apkVersionUrl);

        UpdateBuilder myUpdater = UpdateBuilder.create();
        // Both update paths configure the shared object from UpdateConfig.getConfig(), so
        // whichever method ran last decides the URL, parser and callbacks.
        UpdateConfig.getConfig().url(apkVersionUrl).jsonParser(new UpdateParser() {
            @Override
            public Update parse(String response) throws Exception {
                JSONObject jsonVer = new JSONObject(response);
                Update update = new Update();

                // Missing fields fall back to optString's empty string and optInt's 0, so a
                // response without update_ver_code yields version 0.
                String updateURL = jsonVer.optString("update_url");
                int verCode = jsonVer.optInt("update_ver_code");
                String verName = jsonVer.optString("update_ver_name");
                String description = jsonVer.optString("update_content");

                update.setUpdateUrl(updateURL);
                update.setVersionCode(verCode);
                update.setVersionName(verName);
                update.setUpdateContent(description);
                update.setForced(false);
                update.setIgnore(false);
                return update;
            }
        })
             .strategy(new UpdateStrategy() {
                 @Override
                 public boolean isShowUpdateDialog(Update update) {
                     return false;
                 }

                 @Override
                 public boolean isAutoInstall() {
                     return true;
                 }

                 @Override
                 public boolean isShowDownloadDialog() {
                     return true;
                 }
             })
             .downloadCB(new UpdateDownloadCB() {
                 @Override
                 public void onDownloadStart() {

                 }

                 @Override
                 public void onDownloadProgress(long current, long total) {

                 }

                 @Override
                 public void onDownloadComplete(File file) {
                 }

                 @Override
                 public void onDownloadError(Throwable t) {
                     Log.d("fuck!!!", "checkApkUpdate onDownloadError:"+t.getStackTrace());
                     new AlertDialog.Builder(appActivity).setTitle("网络连接异常，请重试！").setIcon(android.R.drawable.ic_dialog_info)
                             .setPositiveButton("重试",new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     checkApkUpdateImmediately();
                                 }
                             }).show();
                 }
             });

        myUpdater.downloadWorker(new DefaultDownloadWorker());
        myUpdater.check();
    }

    /**
     * Saves apkVerUrl for retries and checks it with a forced update. The update can be skipped
     * only when the response sets ignore_able to true. If the key is missing, the method only
     * prints the JSON error and makes no request.
     */
    public void checkApkUpdate(JSONObject params){
        Log.d("fuck!!!", "checkApkUpdate");
        try {
            String verUrl = params.getString("apkVerUrl");
            Log.d("fuck!!!", "checkApkUpdate apkVerUrl:"+verUrl);
            apkVersionUrl = verUrl;
            UpdateBuilder apkUpdaterLocal= UpdateBuilder.create();
            this.apkUpdater = apkUpdaterLocal;
            UpdateConfig.getConfig().url(verUrl).jsonParser(new UpdateParser() {
                @Override
                public Update parse(String response) throws Exception {
                    JSONObject jsonVer = new JSONObject(response);
                    Update update = new Update();
                    // Keeps the parsed update on the activity so it can be read after the check.
                    AppActivity.this.apkUpdateInfo = update;

                    String updateURL = jsonVer.optString("update_url");
                    int verCode = jsonVer.optInt("update_ver_code");
                    String verName = jsonVer.optString("update_ver_name");
                    String description = jsonVer.optString("update_content");

                    update.setUpdateUrl(updateURL);
                    update.setVersionCode(verCode);
                    update.setVersionName(verName);
                    update.setUpdateContent(description);
                    update.setForced(true);
                    update.setIgnore(jsonVer.optBoolean("ignore_able", false));
                    return update;
                }
            }).downloadCB(new UpdateDownloadCB() {
                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadProgress(long current, long total) {

                }

                @Override
                public void onDownloadComplete(File file) {

                }

                @Override
                public void onDownloadError(Throwable t) {
                    Log.d("fuck!!!", "3 checkApkUpdate onDownloadError:"+t.getStackTrace());
                    new AlertDialog.Builder(appActivity).setTitle("网络连接异常，请重试！").setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton("重试",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkApkUpdateImmediately();
                                }
                            }).show();
                }
            });
            apkUpdaterLocal.downloadWorker(new DefaultDownloadWorker());
            apkUpdaterLocal.check();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void userAgreement(JSONObject params){
        Log.d("fuck!!!", "userAgreement invoked");
        XxAPI.getInstance().showAgreementDialog();
    }


    /**
     * Sends the current wifiMacAddr value to the native side as WifiMacRecv, under the key
     * wifi_mac.
     */
    public void retrieveMacAddress()
    {
        JSONObject msg = new JSONObject();
        try {
            msg.put("wifi_mac", wifiMacAddr);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        appActivity.runOnGLThread(new NDKHelperCocosFunc("WifiMacRecv",msg));
    }

    public void cancelReconnectYVRTV(JSONObject params){}
    public void isPlayingYVRTV(JSONObject params){}
    public void pausePlayYVRTV(JSONObject params){}
    public void resumePlayYVRTV(JSONObject params){}
    public void getVoiceVolumeYVRTV(JSONObject params){}
    public void setVoiceVolumeYVRTV(JSONObject params){}
    public void initSdkYVRTV(JSONObject params){}
    public void loginYVRTV(JSONObject params){}
    public void logoutYVRTV(JSONObject params){}
    public void destroyYVRTV(JSONObject params){}
    public void requestTroopsListYVRTV(JSONObject params){}
    public void micUpYVRTV(JSONObject params){}
    public void micDownYVRTV(JSONObject params){}
    public void modeSettingReqYVRTV(JSONObject params){}
    public void loginBindingYVRTV(JSONObject params){}
    public void setBackgroundVoiceLimitEnableYVRTV(JSONObject params){}

    /**
     * Clearing logoutRestart before asking the SDK to log out makes onLogoutResult skip its
     * automatic hot restart for this logout.
     */
    public void accountLogout(JSONObject params) {
        Log.d("fuck!!!", "accountLogout");
        logoutRestart = false;
        XxAPI.getInstance().logout(this);
    }

    /**
     * "cold" finishes the activity, starts the launch intent in a new task and ends the process.
     * Any other mode, such as "hot", waits for window focus and posts Logout to the native side. A
     * null object returns at once, and a missing restartMode key only prints an error.
     */
    public void restartGame(JSONObject jsonInfo)
    {
        Log.d("fuck!!!", "restartGame - begin");
        if (null == jsonInfo){
            return;
        }
        try {
            String restartMode = jsonInfo.getString("restartMode");
            if (null != restartMode && restartMode.equals("cold")) {
                this.finish();
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext()
                        .getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppActivity.this.startActivity(intent);
                System.exit(0);
            }else{
                Thread theThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Polls every millisecond until the activity is focused again. The
                            // native side is not told until then.
                            while (true) {
                                Thread.sleep(1);
                                synchronized(this) {
                                    if (appActivity.hasWindowFocus()) {
                                        break;
                                    }
                                }
                            }
                            Log.d("fuck!!!", "Delay Logout");
                            JSONObject msg = new JSONObject();
                            appActivity.runOnGLThread(new NDKHelperCocosFunc("Logout",msg));
                        } catch(InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                theThread.start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void deleteAccount(JSONObject params)
    {
        Log.d("fuck!!!","deleteAccount");
    }

    public void onQuestIDChanged(JSONObject params){
        int begin = 0;
        int end = 0;
        try {
            end = params.getInt("quest_id_end");
            begin = params.getInt("quest_id_begin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only the level from curr_level and submits data type 4. Server and role fields are
     * reused from the last onEnterGame or onNewRole call, so this should follow one of them.
     */
    public void onLevelChanged(JSONObject params){
        Log.d("fuck!!!","onLevelChanged");
        try {
            roleLevel = params.getInt("curr_level") + "";
            Log.d("fuck!!!","onLevelChanged: "+serverID+","+serverName+","+roleId+","+roleName+","+roleCTime+","+roleLevel+","+roleVIP+","+roleBalance+","+roleGuild);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        int serverId = 0;
        try
        {
            serverId = Integer.parseInt(serverID);
        }catch (NumberFormatException e)
        {
            serverId = serverID.hashCode();
            Log.d("fuck!!!", "onLevelChanged: serverID is not digit, use hashCode! value:"+serverID);
        }

        XXUserExtraData data = new XXUserExtraData();
        data.setDataType(4);
        data.setServerID(""+serverId);
        data.setServerName(serverName);
        data.setRoleName(roleName);
        data.setRoleID(""+Math.abs(roleName.hashCode()));
        data.setRoleLevel(roleLevel);
        data.setMoneyNum(roleBalance);
        data.setRoleCreateTime(roleCTime);//创建角色的时间，10位数，单位秒
        data.setGuildId(null);//如果没有，设置成 null
        data.setGuildName(null);//如果没有，设置成 null
        data.setGuildLevel("");
        data.setGuildLeader(null);//如果没有，设置成 null

        data.setPower(0L);//需要使用 long 类型。
        data.setProfessionid(0);
        data.setProfession("无");
        data.setGender("无");
        data.setProfessionroleid(0);
        data.setProfessionrolename("无");
        data.setVip(0);
        data.setGuildroleid(0);
        data.setGuildrolename("无");
        XxAPI.getInstance().submitExtendData(this, data);
    }

    /**
     * Builds an SDK payment from the native request. The extension is the URL-encoded form of
     * {"payData":[productId, roleName, userId, productPrice, serverId]}. The local roleName,
     * serverName and userId hide the fields of the same name.
     */
    public void rechargeMoney(JSONObject params){
        String extStr = "";
        String productId = "nullProductId";
        String productName = "nullProductName";
        String productPrice = "nullProductPrice";
        String roleName = "NoName";
        String serverName = "NoSrvName";
        int serverId = 0;
        String userId="";
        JSONObject extJson = new JSONObject();
        Log.d("fuck!!!", "rechargeMoney parameters:"+params.toString());
        try {
            productName = params.getString("productName");
            productId = params.getString("productId");
            productPrice = params.getString("productPrice");
            roleName = params.getString("roleName");
            String serverIdStr = params.getString("serverId");
            serverName = params.getString("serverName");
            userId = params.getString("userId");
            try
            {
                serverId = Integer.parseInt(serverIdStr);
            } catch (NumberFormatException e)
            {
                // When serverId is not numeric, this falls back to the hash of the stored serverID
                // field from onEnterGame or onNewRole, not to the string just read.
                serverId = serverID.hashCode();
                Log.d("fuck!!!", "rechargeMoney: serverID is not digit, use hashCode! value:"+serverID);
            }
            JSONArray paramsJA = new JSONArray();
            paramsJA.put(productId);
            paramsJA.put(roleName);
            paramsJA.put(userId);
            paramsJA.put(productPrice);
            paramsJA.put(""+serverId);
            extJson.put("payData", paramsJA);
            try {
                extStr = URLEncoder.encode(extJson.toString(),"UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("fuck!!!", "ext encode: " + extStr);
            Log.d("fuck!!!", "ext raw:" + extJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        XXPayParams payParams = new XXPayParams();
        payParams.setBuyNum(1);
        payParams.setCoinNum(100);

        payParams.setExtension(extStr);
        Log.d("fuck!!!", "recharge productPrice int:" + productPrice);
        // productPrice must be an integer string. If the request lacked it, the default
        // placeholder reaches parseInt, which throws. The stored roleLevel must likewise parse as
        // an int below.
        int price = Integer.parseInt(productPrice);
        payParams.setPrice(price);// 金额  单位 分，例如 ：1元则填写100
        payParams.setProductId(productId);// 商品id 商品区分标志
        payParams.setProductName(productName);// 区分渠道时的商品名称
        payParams.setProductDesc("购买"+productName);//商品描述
        payParams.setRoleId(""+Math.abs(roleName.hashCode()));// 角色id
        payParams.setRoleName(roleName);// 角色名
        Log.d("fuck!!!", "recharge roleLevel int:"+roleLevel);
        payParams.setRoleLevel(Integer.parseInt(roleLevel));// 角色等级
        payParams.setServerId("" + serverId);// 服务器id
        payParams.setServerName(serverName);// 服务器名

        payParams.setVip(roleVIP);
        payParams.setRatio(100);

        XxAPI.getInstance().pay(this, payParams);
    }

    /**
     * Same flow as onEnterGame, but it submits data type 2 after a role is created. A missing key
     * returns before submission, and the fields read before the failure stay updated.
     */
    public void onNewRole(JSONObject params){

        try {
            serverID = params.getString("zoneId");
            serverName = params.getString("zoneName");
            roleId = params.getString("roleId");
            roleName = params.getString("roleName");
            roleCTime = params.getInt("roleCTime");
            roleLevel = params.getString("roleLevel");
            roleVIP = params.getString("roleVIPLev");
            roleBalance = params.getString("roleBalance");
            roleGuild = params.getString("roleGuild");
            Log.d("fuck!!!","onNewRole: "+serverID+","+serverName+","+roleId+","+roleName+","+roleCTime+","+roleLevel+","+roleVIP+","+roleBalance+","+roleGuild);
        } catch (JSONException e){
            return;
        }
        int serverId = 0;
        try
        {
            serverId = Integer.parseInt(serverID);
        }catch (NumberFormatException e)
        {
            serverId = serverID.hashCode();
            Log.d("fuck!!!", "onNewRole: serverID is not digit, use hashCode! value:"+serverID);
        }

        XXUserExtraData data = new XXUserExtraData();
        data.setDataType(2);
        data.setServerID(""+serverId);
        data.setServerName(serverName);
        data.setRoleName(roleName);
        data.setRoleID(""+Math.abs(roleName.hashCode()));
        data.setRoleLevel(roleLevel);
        data.setMoneyNum(roleBalance);
        data.setRoleCreateTime(roleCTime);//创建角色的时间，10位数，单位秒
        data.setGuildId(null);//如果没有，设置成 null
        data.setGuildName(null);//如果没有，设置成 null
        data.setGuildLevel("");
        data.setGuildLeader(null);//如果没有，设置成 null

        data.setPower(0L);//需要使用 long 类型。
        data.setProfessionid(0);
        data.setProfession("无");
        data.setGender("无");
        data.setProfessionroleid(0);
        data.setProfessionrolename("无");
        data.setVip(0);
        data.setGuildroleid(0);
        data.setGuildrolename("无");
        XxAPI.getInstance().submitExtendData(this, data);
    }

    public void oppoGameCenter(JSONObject params)
    {
        Log.d("fuck!!!", "oppoGameCenter with ");
        try {
            String funcName = params.getString("func");
            switch (funcName)
            {
                case "oppoGameCenter":
                    break;

                case "oppoCommunity":
                    Bundle bundleCommunity = new Bundle();
                    bundleCommunity.putString("OPPO", "oppo社区");
                    bundleCommunity.putInt("CODE", 100);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

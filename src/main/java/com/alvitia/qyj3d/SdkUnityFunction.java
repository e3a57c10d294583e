package com.alvitia.qyj3d;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class SdkUnityFunction {
    private static final String SDK_ROOT = "App";
    public static final String Seperator = "\u0001";
    public static final String Empty = "";
    public static final String Success = "success";
    public static final String Failure = "failure";

    public static final String SdkInitCallBack = "InitSdkCallBack";
    public static final String SdkEitSuccessCallBack = "SdkEitSuccessCallBack";
    public static final String LoginSdkCallBack = "LoginSdkCallBack";
    public static final String LogoutSdkCallBack = "LogoutSdkCallBack";
    public static final String SDKPayResultCallBack = "SDKPayResultCallBack";
    public static final String DownloadFileCallBack = "DownloadFileCallBack";
    public static final String ShowGameExitCallBack = "ShowGameExitCallBack";
    public static final String AppLifeCycleCallBack = "AppLifeCycleCallBack";
    public static final String ShareCallBack = "ShareCallBack";
    public static final String GetScreenBrightnessCallBack = "GetScreenBrightnessCallBack";
    public static final String GetRealNameInfoCallBack = "GetRealNameInfoCallBack";

    public static final int SHARE_TYPE_WX = 1;//微信好友
    public static final int SHARE_TYPE_PYQ = 2;
    public static final int SHARE_TYPE_WB = 3;
    public static final int SHARE_TYPE_DX = 4;

    private static StringBuilder _sb = new StringBuilder();

    public static String GenerateString(String... paras) {
        _sb.delete(0, _sb.length());
        int length = paras.length;
        for (int i = 0; i < paras.length; i++) {
            _sb.append(paras[i]);
            if(i != length - 1) {
                _sb.append(Seperator);
            }
        }
        return _sb.toString();
    }

    public static void CBUnity(String objectName, String mess){
        UnityPlayer.UnitySendMessage(SDK_ROOT, objectName, mess);
    }

    public static String EncodeJson(ArrayList<String[]> strs) {//返回json字符串
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int i = 0; i < strs.size(); i++) {
            String[] item = strs.get(i);
            sb.append(JSONObject.quote(String.valueOf(item[0])));
            sb.append(":");
            sb.append(JSONObject.quote(String.valueOf(item[1])));
            if(i != strs.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("}");
        return sb.toString();
    }
}

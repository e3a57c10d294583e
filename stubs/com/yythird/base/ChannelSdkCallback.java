// Stand-in for the distribution channel SDK's callback interface.
package com.yythird.base;

import java.util.HashMap;

public interface ChannelSdkCallback {
    void onExiGameCallback(boolean flag, String msg);

    void onGetChannelRealNameCallback(boolean success, String idCardNum, String userName);

    String onGetChannelUid();

    void onGetOaidCallback(boolean hasOaid, String oaid);

    void onInitCallback(boolean flag, String msg);

    void onLogOutCallback(String result);

    void onLoginChannelCallback(String userInfo);

    void onLoginChannelFail(String result);

    void onLoginChannelSuccess(String result);

    void onPayExtParamCallback(HashMap<String, String> paramsMap, String payInfo);

    void onPayFinishCallback(boolean flag, String payId);

    void onSetChannelTagCallback(String result);

    void onShowGameExit();

    void onUploadUserRealNameInfo(String userName, String idCardNum);
}

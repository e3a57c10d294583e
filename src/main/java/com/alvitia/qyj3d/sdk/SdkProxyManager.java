/*
 * Creates the YYXXMixSdkManager on the first GetInstance call and returns that same object
 * afterwards.
 */
package com.alvitia.qyj3d.sdk;

import com.alvitia.qyj3d.ISdkManager;
import com.alvitia.qyj3d.sdk.yyxxmix.YYXXMixSdkManager;

public class SdkProxyManager
{
	private static ISdkManager instance = null;

	public static ISdkManager GetInstance() {
		if(instance == null) {
			instance = new YYXXMixSdkManager();
		}
		return instance;
	}
}

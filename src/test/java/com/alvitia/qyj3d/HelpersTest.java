package com.alvitia.qyj3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    static class Role {
        String Name = "hero";
        int Lv = 5;
        String none;
    }

    @Test
    public void hasApiMatchesListedNamesInAnyCase() throws Exception {
        new UnityPlayer(Robolectric.buildActivity(Activity.class).setup().get());
        // AndroidAPIChecker is in the default package, so only reflection reaches it
        Method hasAPI = Class.forName("AndroidAPIChecker").getMethod("hasAPI", String.class);
        for (String name : new String[] {"quitkApp", "SHARE", "downloadmanager", "trackEvent"}) {
            assertTrue(name, (Boolean) hasAPI.invoke(null, name));
        }
        for (String name : new String[] {"quitApp", "", "  ", null, " share"}) {
            assertFalse(String.valueOf(name), (Boolean) hasAPI.invoke(null, name));
        }
    }

    @Test
    public void md5OfBytesAndFiles() throws Exception {
        String abc = "900150983cd24fb0d6963f7d28e17f72";
        assertEquals(abc, MD5Util.getBytesMD5String("abc".getBytes("UTF-8")));
        assertNull(MD5Util.getBytesMD5String(null));
        assertNull(MD5Util.getBytesMD5String(new byte[0]));
        File file = File.createTempFile("md5", ".txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        assertEquals(abc, MD5Util.getFileMD5String(file));
        assertTrue(file.delete());
        assertNull(MD5Util.getFileMD5String(file));
    }

    @Test
    public void unityStrings() throws Exception {
        assertEquals("a\u0001b\u0001c", SdkUnityFunction.GenerateString("a", "b", "c"));
        assertEquals("x", SdkUnityFunction.GenerateString("x")); // nothing left from the last call
        ArrayList<String[]> pairs = new ArrayList<>();
        assertEquals("{}", SdkUnityFunction.EncodeJson(pairs));
        pairs.add(new String[] {"k", "v"});
        pairs.add(new String[] {"n", "1"});
        assertEquals("{\"k\":\"v\",\"n\":\"1\"}", SdkUnityFunction.EncodeJson(pairs));
        pairs.add(new String[] {"nick", "a\"b\\c\nd"});
        assertEquals("a\"b\\c\nd", new JSONObject(SdkUnityFunction.EncodeJson(pairs)).getString("nick"));
    }

    @Test
    public void publicToolJsonHelpers() throws Exception {
        JSONObject json = new JSONObject("{\"n\":5,\"e\":\"\",\"s\":\"x\"}");
        assertEquals("", PublicTool.GetJsonValue(json, "missing"));
        assertEquals("5", PublicTool.GetJsonValue(json, "n"));
        assertEquals("d", PublicTool.GetJsonValue(json, "missing", "d"));
        assertEquals("d", PublicTool.GetJsonValue(json, "e", "d"));
        assertEquals("x", PublicTool.GetJsonValue(json, "s", "d"));
        assertEquals(5L, PublicTool.GetJsonValueLong(json, "n", 7));
        assertEquals(7L, PublicTool.GetJsonValueLong(json, "missing", 7));

        JSONObject role = new JSONObject(PublicTool.ConvertObjectToJsonString(new Role()));
        assertEquals("hero", role.get("name"));
        assertEquals("5", role.get("lv"));
        assertFalse(role.has("none"));
        assertEquals("", PublicTool.ConvertObjectToJsonString(null));

        assertEquals("{}", PublicTool.generateRealNameInfo("0", 0, null).toString());
        assertEquals("{}", PublicTool.generateRealNameInfo("", -1, null).toString());
        JSONObject info = PublicTool.generateRealNameInfo("20000101", 18, json);
        assertEquals("20000101", info.getString("birthDay"));
        assertEquals(18, info.getInt("age"));
        assertEquals(json, info.get("data"));

        assertEquals("a,b,", PublicTool.joinStringArray(new String[] {"a", "b"}, null));
        assertEquals("a|b|", PublicTool.joinStringArray(new String[] {"a", "b"}, "|"));
        assertEquals("", PublicTool.joinStringArray(null, "|"));
        assertEquals(Arrays.asList(12, -1, -1, -1), Arrays.asList(PublicTool.tryParseInt("12", -1),
                PublicTool.tryParseInt("3000000000", -1), PublicTool.tryParseInt("abc", -1), PublicTool.tryParseInt(null, -1)));
    }
}

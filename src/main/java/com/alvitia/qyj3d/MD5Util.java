/*
 * Computes MD5 digests as lowercase hexadecimal text, either of a byte array or of a whole file
 * read into memory. For a file, ToByteArray opens it and hands the stream to readStream, which
 * buffers all of it; the bytes then go through the same digest-to-hex loop as the byte-array
 * method. Both hashing methods return null instead of throwing, on any failure or on empty input.
 */
package com.alvitia.qyj3d;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util
{
	/** 
     * 用于获取一个字节数组的md5值 
     * @param bytes
     * @return md5 串，失败时为null
     */  
    public static String getBytesMD5String(byte[] bytes)
	{
		// Any exception, including an unavailable MD5 algorithm, becomes a null result.
		try{
        // Null or zero-length input gives null rather than a digest.
        if(bytes != null && bytes.length > 0)
		{
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(bytes);
            byte[] md = mdInst.digest();
            int j = md.length;
            // MD5 yields 16 bytes, so the text is always 32 characters, two per byte, high nibble
            // first.
            char str[] = new char[j * 2];
            int k = 0;
            //用来将字节转换成 16 进制表示的字符 
            for (int i = 0; i < j; i++) { 
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, but the 0xf mask keeps only
                // bits 4 to 7: for 0xAB (-85) the int is 0xFFFFFFAB, the shift gives 0x0FFFFFFA
                // and the mask gives 10, so 'a', then the low nibble 0xB gives 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf]; 
            }
            return new String(str); 
        }
		else{
			return null;
		}
		}catch (Exception e) { 
             return null;
        }
    } 
    
    /** 
     * 用于获取一个文件的md5值
     * @return md5 串 
     */  
    public static String getFileMD5String(File tmpFile)
	{
		try{
		// ToByteArray returns null for a null or missing file, which lands in the null branch
		// below; read errors it rethrows are caught at the end.
		byte[] bytes = ToByteArray(tmpFile);
        if(bytes != null && bytes.length > 0)
		{
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(bytes);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) { 
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf]; 
            }
            return new String(str); 
        }
		else{
			return null;
		}
		}catch (Exception e) { 
             return null;
        }
    }
    
    /**
     * Lookup table indexed by a 4-bit value from 0 to 15, shared by both hashing methods.
     */
    protected static char hexDigits[] =
    { 
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b','c', 'd', 'e', 'f' 
    };
    
    /**
     * 读取流中得数据
     * */ 
    public static byte[] readStream(InputStream inStream) throws Exception 
	{
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks; write uses the actual count, so a short final read adds no
        // stale bytes.
        byte[] data = new byte[1024];
        int count = -1;
        try {
            while((count = inStream.read(data)) != -1)
            {
                outStream.write(data, 0, count); 
            }
        } finally {
            // The caller's stream is closed here, also when a read fails, so it cannot be reused
            // after this returns.
            inStream.close();
        }
        data = outStream.toByteArray();
		outStream.close();
        return data;
    }
        
    /**
     * 读取文件并转换成byte
     * */
    public static byte[] ToByteArray(File tmpFile) throws Exception
    {
        try 
		{
			if(tmpFile != null && tmpFile.exists())
			{
				// No close here: readStream closes this stream whether it finishes or fails.
				FileInputStream fis = new FileInputStream(tmpFile);
				return readStream(fis);
			}
			else
				return null;
        } catch (Exception e) { 
			throw e; 
        } 
    }
    
}

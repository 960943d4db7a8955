/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 uppercase hex characters.
 * Any exception, including a null argument, prints a stack trace and gives null. main only prints
 * the hash of a sample concatenated parameter string.
 */
package com.torviza.seeyou.utils.md5;

import java.security.MessageDigest;

public class MD5Helper {
    public static void main(String[] args) {
        String str = "access_token=YOUR_ACCESS_TOKEN" +
                "avatar=http://avatar-cdn.example/upload/app/20170423071850946.jpg" +
                "circleId=342414f5a15d4184bc6e92d7e689f768" +
                "gender=1" +
                "nickName= \n\n" +
                "测试用户" +
                "reviewsDesc=近距离经历了" +
                "timestamp=1507879366819";
        System.out.println(encrypt(str));
    }

    public static final String encrypt(String string) {
        char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            byte[] bytes = string.getBytes("utf-8");  // 使用 UTF-8 字符集将此 String 编码为 byte 序列
            MessageDigest md = MessageDigest.getInstance("MD5");  // 生成实现指定摘要算法的 MessageDigest 对象（name - 请求的算法名称）
            md.update(bytes);  // 使用指定的 byte 数组更新摘要。
            byte[] encryptBytes = md.digest();  // 通过执行诸如填充之类的最终操作完成哈希计算。
            int j = encryptBytes.length;  // 表示哈希值的长度为 16 个字节
            char[] chars = new char[j * 2];   // 所以表示成 16 进制需要 32 个字符
            int k = 0;
            for (int i = 0; i < j; i++) {   // 从第一个字节开始，对 MD5 的每一个字节转换成 16 进制字符的转换
                byte b = encryptBytes[i];
                // The shift binds tighter than the mask, and the byte is widened to int first. For
                // byte 0xAB (-85): 0xFFFFFFAB >>> 4 = 0x0FFFFFFA, and & 0xf = 0xA, which gives
                // 'A'.
                chars[k++] = hexDigits[b >>> 4 & 0xf];  // 取字节中高 4 位的数字转换
                chars[k++] = hexDigits[b & 0xf];  // 取字节中低 4 位的数字转换
            }
            return new String(chars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

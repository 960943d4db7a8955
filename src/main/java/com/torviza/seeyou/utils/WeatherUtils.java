/*
 * Maps Chinese weather description strings to drawable resource ids for two sets of images.
 * Matching is by exact string equality, and each method tests its groups in order. Any unmatched
 * text, including compound forms not listed such as "雷阵雨转晴", falls back to the overcast image.
 */
package com.torviza.seeyou.utils;

import com.torviza.seeyou.R;

public class WeatherUtils {
    /**
     * weather must be non-null because equals is called on it. "暴风雨" has its own image here, while
     * getWeatherImageBitMapResource has no case for it and sends it to the default.
     */
    public static int getWeatherBitMapResource(String weather) {

        if (weather.equals("晴")) {
            return R.drawable.yibiaopan_qingtian;
        } else if (weather.equals("雪") || weather.equals("小雪") || weather.equals("大雪") || weather.equals("雨夹雪") || weather.equals("中雪") || weather.equals("阵雪") || weather.equals("暴雪")
                || weather.equals("小雪转中雪") || weather.equals("中雪转大雪") || weather.equals("大雪转暴雪") || weather.equals("雨夹雪") || weather.equals("冻雨")
                ) {
            return R.drawable.yibiaopan_xue;
        } else if (weather.equals("暴风雨")) {
            return R.drawable.yibiaopan_baofengyu;
        } else if (weather.equals("大雨") || weather.equals("雷阵雨") || weather.equals("雨天") || weather.equals("阵雨") || weather.equals("小雨") || weather.equals("小到中雨")
                || weather.equals("中雨") || weather.equals("大暴雨") || weather.equals("暴雨") || weather.equals("特大暴雨") || weather.equals("中雨转大雨") || weather.equals("小雨转中雨") || weather.equals("大雨转暴雨")
                || weather.equals("暴雨转大暴雨") || weather.equals("大暴雨转特大暴雨") || weather.equals("雷阵雨伴有冰雹")) {
            return R.drawable.yibiaopan_yutian;
        } else if (weather.equals("阴转晴")) {
            return R.drawable.yibiaopan_yinzhuanqing;
        } else if (weather.equals("阴") || weather.equals("多云") || weather.equals("雾") || weather.equals("沙尘暴") || weather.equals("浮尘") || weather.equals("扬沙") || weather.equals("强沙尘暴")
                || weather.equals("霾")) {
            return R.drawable.yibiaopan_yintian;
        } else {
            // The fallback returns the same drawable as the overcast, fog, dust and haze group, so
            // an unknown description looks like overcast weather.
            return R.drawable.yibiaopan_yintian;

        }
    }

    /**
     * Unlike getWeatherBitMapResource, this maps "夜间晴" (clear at night) to its own icon. In the
     * other method that string matches nothing and ends up with the overcast image.
     */
    public static int getWeatherImageBitMapResource(String weather) {
        if (weather.equals("晴")) {
            return R.drawable.qingtianicon;
        } else if (weather.equals("雪") || weather.equals("小雪") || weather.equals("大雪") || weather.equals("雨夹雪") || weather.equals("中雪") || weather.equals("阵雪") || weather.equals("暴雪")
                || weather.equals("小雪转中雪") || weather.equals("中雪转大雪") || weather.equals("大雪转暴雪") || weather.equals("雨夹雪") || weather.equals("冻雨")
                ) {
            return R.drawable.xueicon;
        } else if (weather.equals("夜间晴")) {
            return R.drawable.yejianqing_icon;
        } else if (weather.equals("大雨") || weather.equals("雷阵雨") || weather.equals("雨天") || weather.equals("阵雨") || weather.equals("小雨") || weather.equals("小到中雨")
                || weather.equals("中雨") || weather.equals("大暴雨") || weather.equals("暴雨") || weather.equals("特大暴雨") || weather.equals("中雨转大雨") || weather.equals("小雨转中雨") || weather.equals("大雨转暴雨")
                || weather.equals("暴雨转大暴雨") || weather.equals("大暴雨转特大暴雨") || weather.equals("雷阵雨伴有冰雹")) {
            return R.drawable.dayuicon;
        } else if (weather.equals("阴转晴")) {
            return R.drawable.yinzhuanqingicon;
        } else if (weather.equals("阴") || weather.equals("多云") || weather.equals("雾") || weather.equals("沙尘暴") || weather.equals("浮尘") || weather.equals("扬沙") || weather.equals("强沙尘暴")
                || weather.equals("霾")) {
            return R.drawable.yintianicon;
        } else {
            // Same fallback as the overcast group above. For example, "暴风雨" reaches this branch
            // here and gets yintianicon.
            return R.drawable.yintianicon;

        }
    }
}

/*
 * Holds the channel and the privacy note as constants, and as public static copies that start
 * equal to them and can be reassigned at run time.
 */
package com.alroren.transmissiontwo.common;

import com.brarefen.common.base.VTBApplication;

/**
 * The application: the channel this build is published on and the app's own privacy note, which
 * the privacy page shows under the common policy text.
 */
public class App extends VTBApplication {
    public static final String CHANNEL_TYPE = "default";
    public static final String APP_PRIVACY = "本应用在手机之间互传文件时会开启热点并连接对方的热点，文件只在两台手机之间直接传输，不经过任何服务器。";

    public static String channelType = CHANNEL_TYPE;
    public static String appPrivacy = APP_PRIVACY;
}

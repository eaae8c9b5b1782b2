/*
 * Holds two mutable static integer defaults shared across the app.
 */
package com.alralin;

public class DefaultCfg {

    //免费集数
    public static int FREESET = 100;

    //至少通过付费点的视频数
    public static int LOCKSET = 3;
}

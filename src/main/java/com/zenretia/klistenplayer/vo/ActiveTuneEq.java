/*
 * Holds a pair of float EQ values, one for the left and one for the right channel, and prints both
 * in toString.
 */
package com.zenretia.klistenplayer.vo;

/**
 * アクティブチューンEQデータ
 */
public class ActiveTuneEq {
    public float eqLeft;
    public float eqRight;

    @Override
    public String toString() {
        return "ActiveTuneEq{" +
                "eqLeft=" + eqLeft +
                ", eqRight=" + eqRight +
                '}';
    }
}

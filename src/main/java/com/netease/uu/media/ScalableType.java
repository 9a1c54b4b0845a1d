/*
 * Names the scale modes VideoPlayer can apply to its TextureView.
 */
package com.netease.uu.media;

/**
 * How a video fills its view. CENTER_CROP scales it to cover the whole view, keeping its aspect
 * ratio and cutting off what overflows.
 */
public enum ScalableType {
    CENTER_CROP
}

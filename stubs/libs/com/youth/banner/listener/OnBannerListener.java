/*
 * Small working replacement for com.youth.banner.listener.OnBannerListener (banner library):
 * told which page of the Banner was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

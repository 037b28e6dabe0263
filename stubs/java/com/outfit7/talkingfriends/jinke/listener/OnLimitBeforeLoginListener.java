// Stand-in for the anti-addiction limits SDK: the interface JKSdkCallImpl implements.
package com.outfit7.talkingfriends.jinke.listener;

public interface OnLimitBeforeLoginListener {
    void onClick();
}

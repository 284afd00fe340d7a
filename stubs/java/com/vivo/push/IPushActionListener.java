// Stand-in for vivo push's IPushActionListener (host: vivo push server): state 0 is success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

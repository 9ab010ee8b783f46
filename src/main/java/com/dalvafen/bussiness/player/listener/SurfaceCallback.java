package com.dalvafen.bussiness.player.listener;

public interface SurfaceCallback {

    void onSurfaceCreated(int width, int height);

    void onSurfaceChanged(int width, int height);
}

package com.jallanex.myleague.request;

/**
 * Answer of one Request call, delivered on the main thread. body is the JSON text of the payload
 * (object or array, never null); code and msg are the server's.
 */
public abstract class MStringCallback {

    public abstract void onError(int code, String msg);

    public abstract void onSuccess(String body, int code, int nextPage, String msg);
}

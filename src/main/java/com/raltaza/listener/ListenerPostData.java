package com.raltaza.listener;

/**
 * Receives the reply of a POST started by AsyncPostDataResponse, on the main thread.
 * namespace tells the caller's requests apart.
 */
public interface ListenerPostData {
    /**
     * namespace is the value given to the request's constructor, so one listener can serve several
     * requests.
     */
    void onPostRequestSucess(int namespace, String response);

    void onPostRequestFailed(int namespace, String message);
}

/*
 * Runnable that fetches a URL's text on whatever thread runs it, then passes the result to the
 * callback, or null if the fetch failed.
 */
package com.player.engine;

final class LoadTask implements Runnable {

    final String url;
    final com.player.engine.TextLoader.TextCallback callback;

    LoadTask(String url, com.player.engine.TextLoader.TextCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = com.player.engine.TextLoader.fetchUrl(url);
        callback.Success(result);
    }
}

package com.uxcam.http;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The library's asynchronous HTTP client.
 */
public class HttpClient extends AsyncHttpClient {
}

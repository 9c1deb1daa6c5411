package com.uxcam.http;

/**
 * Form fields and files of a multipart post.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}

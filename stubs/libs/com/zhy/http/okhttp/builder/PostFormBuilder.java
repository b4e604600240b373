// A small replacement written for this project of the okhttputils library (com.zhy:okhttputils):
// form POST builder (the app adds no parameters, so the form is empty).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(request().post(new FormBody.Builder().build()).build());
    }
}

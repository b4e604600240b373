// A billing stand-in written for this project in place of the Alipay SDK's PayTask (com.alipay.sdk.app):
// it NEVER pays. Nothing is sent anywhere; every pay() answers "cancelled by the user" (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Always the unpaid answer, in the form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}

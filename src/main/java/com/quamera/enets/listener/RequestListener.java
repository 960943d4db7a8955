package com.quamera.enets.listener;

import com.quamera.enets.utils.result.NETSError;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Outcome of one gateway request, as reported by RequestHandler.
 */
public interface RequestListener {

    void onSuccess(Call call, Response response);

    void onFailed(Call call, NETSError error);
}

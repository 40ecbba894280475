/*
 * The contract for video joiners: two joiner type names, the Handler message codes an
 * implementation sends for progress, success, cancel and failure, start and cancel methods, and a
 * listener for progress and completion.
 */
package com.renverix.brandCat.ui.task.jointask;

public interface IVideoJoinInterface {

    String FFmpegJoinerType="FFmpegJoinerType";
    String TXVideoJoinerType="TXVideoJoinerType";

    /**
     *異步进度
     */
    int FLAG_JOIN_EXCUTE_PROGRESS=100;

    /**
     *异步成功
     */
    int FLAG_JOIN_EXCUTE_SUCCESS=200;

    /**
     *异步取消
     */
    int FLAG_JOIN_EXCUTE_CANCLE=300;

    /**
     *异步失败
     */
    int FLAG_JOIN_EXCUTE_FAIL=400;


    void startJoin(JoinerContext context);
    void cancleJoin();

    interface OnIVideoJoinListener{
        void OnJoinProgress(int progress);
        void OnJoinComplete(String targetPath);
    }
}

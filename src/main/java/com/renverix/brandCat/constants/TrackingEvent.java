package com.renverix.brandCat.constants;

import android.content.Context;

import com.renverix.brandCat.broadcastreceiver.BackstageService;
import com.renverix.brandCat.model.TrakingReq;
import com.renverix.brandCat.utils.SPUtils;

/**
 * 埋点：组装 TrakingReq 并交给 BackstageService 在后台上报。
 */
public class TrackingEvent {

    /**
     * @param eventId    事件 id（Trakings.getEventId()）
     * @param eventName  事件名（Trakings.getEventName()）
     * @param authToken  登录令牌
     * @param tag        发起页面
     * @param externalId 事件参数
     */
    public static void tracking(Context context, String eventId, String eventName, String authToken, String tag, String externalId) {
        TrakingReq req = new TrakingReq(AppConstants.getAppid(), SPUtils.getInstance().getString("openId"));
        req.setEventId(eventId);
        // eventName is sent as bizDesc and tag as pageUrl.
        req.setBizDesc(eventName);
        req.setPageUrl(tag);
        req.setExternalId(externalId);
        BackstageService.startTrakingEvent(context, req);
    }
}

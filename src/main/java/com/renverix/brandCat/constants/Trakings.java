/*
 * Defines a fixed catalogue of app analytics events, each constant pairing an eventId string with
 * a human-readable eventName written in Chinese. Callers read the pair through the getters. For
 * most constants the eventId equals the constant name, but the video-view constants map many
 * constants onto two shared ids. Each constant is a single instance for the whole JVM, so a setter
 * call changes the pair for every later reader.
 */
package com.renverix.brandCat.constants;

public enum Trakings {
    /**
     * Share and download events for a task's example video. The recorded id is the first
     * constructor argument, so renaming a constant does not change what is sent.
     */
    app_task_example_video_share("app_task_example_video_share","点击任务样片上的分享按钮"),
    app_task_example_video_download("app_task_example_video_download","下载任务样片"),
    app_task_example_video_share_wx_pyq("app_task_example_video_share_wx_pyq","分享任务样片去朋友圈"),

    /**
     * The 2-suffixed variant has the same eventName as the one above but its own eventId, so the
     * two can only be told apart by id.
     */
    app_task_example_video_share_wx_pyq2("app_task_example_video_share_wx_pyq2","分享任务样片去朋友圈"),

    app_task_example_video_share_wx_q("app_task_example_video_share_wx_q","分享任务样片到朋友或群"),
    app_task_example_video_share_wx_q2("app_task_example_video_share_wx_q2","分享任务样片到朋友或群"),



    /**
     * The same share and download set as above, for the finished video of a task rather than its
     * example.
     */
    app_task_user_video_share("app_task_user_video_share","点击任务成片上的分享按钮"),
    app_task_user_video_download("app_task_user_video_download","下载任务成片"),
    app_task_user_video_share_wx_pyq("app_task_user_video_share_wx_pyq","分享任务成片去朋友圈"),

    app_task_user_video_share_wx_pyq2("app_task_user_video_share_wx_pyq2","分享任务成片去朋友圈"),

    app_task_user_video_share_wx_q("app_task_user_video_share_wx_q","分享任务成片到朋友或群"),
    app_task_user_video_share_wx_q2("app_task_user_video_share_wx_q2","分享任务成片到朋友或群"),


    /**
     * The same set again, for the composed video produced after a task is merged.
     */
    app_task_compose_video_share("app_task_compose_video_share","点击任务合成成片后的分享按钮"),
    app_task_compose_video_download("app_task_compose_video_download","下载任务合成成片"),
    app_task_compose_video_share_wx_pyq("app_task_compose_video_share_wx_pyq","分享任务合成成片去朋友圈"),
    app_task_compose_video_share_wx_pyq2("app_task_compose_video_share_wx_pyq2","分享任务合成成片去朋友圈"),
    app_task_compose_video_share_wx_q("app_task_compose_video_share_wx_q","分享任务合成成片到朋友或群"),
    app_task_compose_video_share_wx_q2("app_task_compose_video_share_wx_q2","分享任务合成成片到朋友或群"),


    /**
     * Login events, one for each method: SMS verification code or password.
     */
    app_login_by_sms_code("app_login_by_sms_code","通过验证码登陆"),
    app_login_by_password("app_login_by_password","通过密码登陆"),

    /**
     * Click, do-task and return events on an example video. The action event is split by where the
     * button was pressed: on the homepage or on the video itself.
     */
    app_task_example_video_click("app_task_example_video_click","点击任务样片"),
    app_task_example_video_action_homepage("app_task_example_video_action_homepage","点击首页上任务样片上的做任务按钮"),
    app_task_example_video_action("app_task_example_video_action","点击样片上的做任务按钮"),
    app_task_example_video_return("app_task_example_video_return","点击样片上的做返回按钮"),

    app_task_course_video_click("app_task_course_video_click","点击教程视频"),
    app_task_course_video_action("app_task_course_video_action","点击教程视频上的做任务按钮"),
    app_task_course_video_return("app_task_course_video_return","点击教程视频上的返回按钮"),

    app_task_user_video_click("app_task_user_video_click","点击首页下发的其他人拍摄的视频"),
    app_task_user_video_action("app_task_user_video_action","点击其他人拍摄的视频上的做任务按钮"),
    app_task_user_video_return("app_task_user_video_return","点击其他人拍摄的视频上的返回按钮"),

    app_task_my_video_click("app_task_my_video_click","点击我的作品"),

    /**
     * Task management events. The eventName records the navigation path, with "->" between steps.
     */
    app_task_task_mgt_click("app_task_task_mgt_click","点击任务管理"),
    app_task_mgt_item_click("app_task_mgt_item_click","任务管理->点击任务"),
    app_task_mgt_item_finished_click("app_task_mgt_item_finished_click","任务管理->点击任务->点击已完成"),
    app_task_mgt_item_nofinish_click("app_task_mgt_item_nofinish_click","任务管理->点击任务->点击未完成"),
    app_task_mgt_item_finished_user_click("app_task_mgt_item_finished_user_click","任务管理->),点击任务->点击已完成->点击用户视频"),

    /**
     * Buttons on the task detail screen and on its shooting screen, covering shooting, comparing,
     * the volume toggles, composing and publishing.
     */
    app_task_detail_shoot("app_task_detail_shoot","点击任务明细上的拍摄按钮"),
    app_task_detail_reshoot("app_task_detail_reshoot","点击任务明细上的重新拍摄"),
    app_task_detail_shoot_next("app_task_detail_shoot_next","点击任务明细上的拍摄下一段"),
    app_task_detail_fragment_click("app_task_detail_fragment_click","点击任务明细上的分镜按钮点击"),
    app_task_detail_compare("app_task_detail_compare","点击任务明细上的比较按钮"),
    app_task_detail_volume_click("app_task_detail_volume_click","点击任务明细上的音量开关"),
    app_task_detail_compare_left_volume_click("app_task_detail_compare_left_volume_click","点击任务明细上的左边音量开关"),
    app_task_detail_compare_right_volume_click("app_task_detail_compare_right_volume_click","点击任务明细上的右边音量开关"),
    app_task_detail_return("app_task_detail_return","点击任务明细左上角的返回按钮"),
    app_task_detail_composed_video_click("app_task_detail_composed_video_click","点击任务明细右上角的成片"),
    app_task_detail_compose("app_task_detail_compose","点击任务合成按钮"),
    app_task_detail_publish("app_task_detail_publish","点击任务明细里的发布按钮"),
    app_task_detail_shoot_beauty("app_task_detail_shoot_beauty","点击任务拍摄界面的美颜"),
    app_task_detail_shoot_turn("app_task_detail_shoot_turn","点击任务拍摄界面的翻转"),
    app_task_detail_shoot_reshoot("app_task_detail_shoot_reshoot","点击任务拍摄界面的重拍"),
    app_task_detail_shoot_return("app_task_detail_shoot_return","点击任务拍摄界面的返回"),


    /**
     * The confirm and cancel choices in the dialog that asks whether to replace a video.
     */
    app_task_detail_replace_confirm("app_task_detail_replace_confirm","点击任务明细中替换视频弹框的确认"),
    app_task_detail_replace_cancel("app_task_detail_replace_cancel","点击任务明细中替换视频弹框的取消"),

    app_task_publish_click_title("app_task_publish_click_title","点击任务发布视频的标题"),
    app_task_publish_bind("app_task_publish_bind","点击绑定视频号"),
    app_task_publish_submit("app_task_publish_submit","点击一键发布"),

    /**
     * Taps on the two bottom menu tabs.
     */
    app_menu_task_click("app_menu_task_click","点击底部菜单-任务"),
    app_menu_my_click("app_menu_my_click","点击底部菜单-我的"),

    app_my_update_profile_click("app_my_update_profile_click","我的->点击更新个人资料"),
    app_my_rank_click("app_my_rank_click","我的->点击我的排名"),
    app_my_account_click("app_my_account_click","我的->点击绑定/解绑新账号"),
    app_my_video_click("app_my_video_click","我的->点击我的作品"),
    app_my_video_item_click("app_my_video_item_click","我的->点击我的作品->点击单个作品"),
    app_my_video_item_compare("app_my_video_item_compare","我的->点击我的作品->点击单个作品>比较视频"),
    app_my_video_item_view_data("app_my_video_item_view_data","我的->点击我的作品->点击单个作品>查看数据"),
    app_my_setting_click("app_my_setting_click","我的->点击设置"),
    app_my_setting_modify_pwd_click("app_my_setting_modify_pwd_click","我的->点击设置->修改密码"),
    app_my_setting_modify_pwd_submit("app_my_setting_modify_pwd_submit","我的->点击设置->修改密码->提交"),
    app_my_setting_upgrade("app_my_setting_upgrade","我的->点击设置->版本升级"),
    app_my_setting_clear_cache("app_my_setting_clear_cache","我的->点击设置->清除缓存"),
    app_my_setting_quit("app_my_setting_quit","我的->点击设置->退出登陆"),

    /**
     * Sent as a callback when one storyboard fragment finishes shooting, rather than on a tap.
     */
    app_task_fragment_done("app_task_fragment_done","分镜拍摄完成回调"),

    /**
     * Start and end of video playback. In this block and the five after it, every start constant
     * carries the id app_video_view_start and every end constant carries app_video_view_end. Only
     * eventName says which kind of video was watched. For example,
     * app_video_mine_start.getEventId() returns app_video_view_start, and a lookup by id over
     * values() would find app_video_course_start first.
     */
    app_video_course_start("app_video_view_start","教程视频-开始"),
    app_video_course_end("app_video_view_end","教程视频-结束"),

    app_video_rushSample_start("app_video_view_start","样片视频-开始"),
    app_video_rushSample_end("app_video_view_end","样片视频-结束"),

    app_video_compose_start("app_video_view_start","合成视频-开始"),
    app_video_compose_end("app_video_view_end","合成视频-结束"),

    app_video_mine_start("app_video_view_start","我的视频-开始"),
    app_video_mine_end("app_video_view_end","我的视频-结束"),

    app_video_others_start("app_video_view_start","他人视频-开始"),
    app_video_others_end("app_video_view_end","他人视频-结束"),

    app_video_admin_start("app_video_view_start","管理员查看视频-开始"),
    app_video_admin_end("app_video_view_end","管理员查看视频-结束"),

    /**
     * Choices in the homepage pop-ups for an unpublished task and for an unfinished task.
     */
    app_task_publish_delay_homepage("app_task_publish_delay_homepage","首页弹框-未发布任务-点击暂不发布"),
    app_task_publish_continue_homepage("app_task_publish_continue_homepage","首页弹框-未发布任务-点击发布"),
    app_task_publish_close_homepage("app_task_publish_close_homepage","首页弹框-未发布任务-关闭弹框"),
    app_task_do_delay_homepage("app_task_do_delay_homepage","首页弹框-未完成任务-点击暂时不做"),
    app_task_do_continue_homepage("app_task_do_continue_homepage","首页弹框-未完成任务-点击做任务"),
    app_task_do_close_homepage("app_task_do_close_homepage","首页弹框-未完成任务-关闭弹框")
    ;

    /**
     * Neither field is final, so the values the constructor sets can be replaced at runtime.
     */
    private String eventId;
    private String eventName;
    /**
     * Stores both arguments as given, with no null check.
     */
    private  Trakings(String eventId,String eventName){
        this.eventId = eventId;
        this.eventName =  eventName;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * Because enum constants are shared singletons, this replaces the id seen by every caller of
     * this constant, not just the caller making the change.
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Changes the name for every user of this constant in the same way as setEventId.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}

/*
 * Defines the event names and property keys for ThinkingAnalytics tracking, plus a channel number
 * read once from native code and cached. Event names and user-property keys carry an mk_ prefix,
 * while event-property keys do not, and every string value is distinct. The deeper indentation
 * under some events is only layout. Each constant is a flat static member of the class, so the
 * compiler ties no property key to any event.
 */
package Analysis.ThinkingAnalytics;

public class TAConstant {
    /**
     * 5 * 60 * 1000 is computed in int arithmetic as 300000 and then widened to the double
     * 300000.0. A product past Integer.MAX_VALUE would overflow before the widening.
     */
    public static final double TA_APP_LAUNCH_COOL_TIME = 5 * 60 * 1000;

    //-----------------------------------
    /// 事件:  开始游戏
    //-----------------------------------
    public static final String TA_EVENT_APP_START = "mk_app_start";

    //-----------------------------------
    /// 事件:  付款
    //-----------------------------------
    public static final String TA_EVENT_PAY = "mk_pay";
        /**
         * Keys indented under mk_pay. user_level and user_diamonds lack the mk_ prefix, so they
         * stay distinct from user-property keys such as mk_diamonds.
         */
        public static final String TA_EVENT_PROPERTY_IS_FIRST_PAY = "is_first_pay";
        public static final String TA_EVENT_PROPERTY_PRODUCT_ID = "product_id";
        public static final String TA_EVENT_PROPERTY_PAY_SCENE = "pay_scene";
        public static final String TA_EVENT_PROPERTY_PAY_MONEY = "pay_money";
        public static final String TA_EVENT_PROPERTY_PAY_DIAMONDS = "pay_diamonds";
        public static final String TA_EVENT_PROPERTY_USER_LEVEL = "user_level";
        public static final String TA_EVENT_PROPERTY_USER_DIAMONDS = "user_diamonds";

    //-----------------------------------
    /// 事件:  钻石消费
    //-----------------------------------
    public static final String TA_EVENT_DIAMONDS_CONSUME = "mk_diamonds_consume";
    /**
     * use_diamonds is a separate string from pay_diamonds and from the plain diamonds key below.
     */
    public static final String TA_EVENT_PROPERTY_USE_DIAMONDS = "use_diamonds";
    public static final String TA_EVENT_PROPERTY_CONSUME_SCENE = "consume_scene";

    //-----------------------------------
    /// 事件:  钻石赠送
    //-----------------------------------
    public static final String TA_EVENT_DIAMONDS_BONUS = "mk_diamonds_bonus";
    /**
     * diamonds differs from TA_USER_PROPERTY_DIAMONDS only by the mk_ prefix. Using one constant
     * in place of the other sends a different key and raises no compile error.
     */
    public static final String TA_EVENT_PROPERTY_DIAMONDS = "diamonds";
    public static final String TA_EVENT_PROPERTY_BONUS_SCENE = "bonus_scene";


    //-----------------------------------
    /// 事件:  关卡开始
    //-----------------------------------
    public static final String TA_EVENT_RACE_BEGIN = "mk_race_begin";
        /**
         * Eight keys are indented under mk_race_begin. playon_free_display and playon_free are
         * distinct strings even though one starts with the other.
         */
        public static final String TA_EVENT_PROPERTY_LEVEL_ID = "level_id";
        public static final String TA_EVENT_PROPERTY_SHUFFLE = "shuffle";
        public static final String TA_EVENT_PROPERTY_PLAYON_NUM = "playon_num";
        public static final String TA_EVENT_PROPERTY_IS_RESUME = "is_resume";
        public static final String TA_EVENT_PROPERTY_IS_FIRST_TIME = "is_first_time";
        public static final String TA_EVENT_PROPERTY_PLAYON_DISPLAY = "playon_display";
        public static final String TA_EVENT_PROPERTY_PLAYON_FREE_DISPLAY = "playon_free_display";
        public static final String TA_EVENT_PROPERTY_PLAYON_FREE = "playon_free";

    //-----------------------------------
    /// 事件:  关卡结束
    //-----------------------------------
    public static final String TA_EVENT_RACE_END = "mk_race_end";
        /**
         * race_status is the only key indented under mk_race_end. Keys declared elsewhere, such as
         * level_id, are equally reachable because nothing scopes them.
         */
        public static final String TA_EVENT_PROPERTY_RACE_STATUS = "race_status";

    //-----------------------------------
    /// 事件:  视频广告观看
    //-----------------------------------
    public static final String TA_EVENT_VIDEO_COMPLETED = "mk_video_completed";
        /**
         * video_scene is the single key placed under mk_video_completed.
         */
        public static final String TA_EVENT_PROPERTY_VIDEO_SCENE = "video_scene";

    //-----------------------------------
    /// 事件:  钻石排位赛关卡结束
    //-----------------------------------
    public static final String TA_EVENT_LEVEL_END = "mk_level_end";
        /**
         * end_status, like race_status and level_type, is a plain key with no mk_ prefix.
         */
        public static final String TA_EVENT_PROPERTY_END_STATUS = "end_status";

    //-----------------------------------
    /// 事件:  时间胶囊关卡结束
    //-----------------------------------
    public static final String TA_EVENT_TC_LEVEL_END = "mk_tc_level_end";
        /**
         * level_type is the one key placed under mk_tc_level_end.
         */
        public static final String TA_EVENT_PROPERTY_LEVEL_TYPE = "level_type";

    //-----------------------------------
    /// 事件:  建造排位赛造房间完成
    //-----------------------------------
    public static final String TA_EVENT_ROOM_COMPLETED = "mk_room_completed";
        /**
         * Five keys are indented under mk_room_completed, from room_id through today_completed.
         */
        public static final String TA_EVENT_PROPERTY_ROOM_ID = "room_id";
        public static final String TA_EVENT_PROPERTY_BUILDING_ID = "building_id";
        public static final String TA_EVENT_PROPERTY_BUILDING_TYPE = "building_type";
        public static final String TA_EVENT_PROPERTY_ROUND_ID = "round_id";
        public static final String TA_EVENT_PROPERTY_TODAY_COMPLETED = "today_completed";

    //-------------------------------------
    /// 事件:  拼房间关卡结束
    //-------------------------------------
    public static final String TA_EVENT_PROPERTY_RACE_TYPE = "race_type";
        /**
         * The section headed by the comment above declares no event-name constant of its own, only
         * the keys race_type, join_num and ranking.
         */
        public static final String TA_EVENT_PROPERTY_JOIN_NUM = "join_num";
        public static final String TA_EVENT_PROPERTY_RANKING = "ranking";

    //-----------------------------------
    /// 用户属性:
    //-----------------------------------
    public static final String TA_USER_PROPERTY_CHANNEL = "mk_channel";
    /**
     * User-property keys all use the mk_ prefix, which keeps them apart from the unprefixed
     * event-property keys above.
     */
    public static final String TA_USER_PROPERTY_AB_TEST = "mk_ab_test";
    public static final String TA_USER_PROPERTY_AB_TEST_LEVEL = "mk_ab_test_level";
    public static final String TA_USER_PROPERTY_LANGUAGE = "mk_language";

    /**
     * Three more mk_ user-property keys: two game times and a video-completed flag.
     */
    public static final String TA_USER_PROPERTY_FIRST_GAME_TIME = "mk_first_game_time";
    public static final String TA_USER_PROPERTY_LAST_GAME_TIME = "mk_last_game_time";
    public static final String TA_USER_PROPERTY_IS_VIDEO_COMPLETED = "mk_is_video_completed";

    /**
     * mk_diamonds is distinct from the mk_diamonds_consume and mk_diamonds_bonus event names even
     * though they share a stem.
     */
    public static final String TA_USER_PROPERTY_DIAMONDS = "mk_diamonds";
    public static final String TA_USER_PROPERTY_FIRST_PAY_PRODUCT = "mk_first_pay_product";
    public static final String TA_USER_PROPERTY_FIRST_PAY_TIME = "mk_first_pay_time";
    public static final String TA_USER_PROPERTY_FIRST_PAY_LEVEL = "mk_first_pay_level";
    public static final String TA_USER_PROPERTY_LAST_PAY_TIME = "mk_last_pay_time";
    public static final String TA_USER_PROPERTY_LAST_PAY_LEVEL = "mk_last_pay_level";
    public static final String TA_USER_PROPERTY_UNLOCK_LEVEL = "mk_unlock_level";
    public static final String TA_USER_PROPERTY_PAY_TOTAL = "mk_pay_total";
    public static final String TA_USER_PROPERTY_PAY_TIMES = "mk_pay_times";

    /**
     * 0 doubles as the not-yet-fetched marker. A native result of 0 is therefore never cached, and
     * each getChannel call asks native code again.
     */
    private static int kChannel = 0;

    /**
     * For example, if the first call gets 3 from native code, 3 is stored and returned, and later
     * calls return 3 without crossing into native code.
     */
    public static int getChannel() {
        if (kChannel == 0) {
            kChannel = jniGetChannel();
        }
        return kChannel;
    }

    /**
     * Implemented in native code; getChannel reads it through the kChannel cache.
     */
    public static native int jniGetChannel();
}

/*
 * Static lookup tables shared by the game: resource ids for images, music and sounds, layout
 * points, item names and price tiers. Image arrays mostly hold state pairs side by side, so
 * callers pick an image by index plus a selected or on flag. Several arrays are parallel and must
 * keep matching lengths.
 */
package com.Selsarix.solitaire;

import android.graphics.Color;

/**
 * Holds only static data, and nothing here changes the arrays at run time.
 */
public class GameConfig {
    /** 背景音乐 */
    public static int[] musicRes = {R.raw.menu_music, R.raw.game_music, };
    /** 10种物品各价位档的价格 */
    public static final int[][] priceTable = {
            { 3, 11, 13, 19, 1, 3 },
            { 8, 28, 34, 51, 2, 9 },
            { 22, 77, 92, 138, 7, 23 },
            { 59, 207, 248, 372, 18, 62 },
            { 159, 558, 670, 1004, 48, 167 },
            { 430, 1507, 1808, 2712, 129, 452 },
            { 1162, 4068, 4881, 7322, 349, 1220 },
            { 3138, 10983, 13180, 19770, 941, 3295 },
            { 8493, 29655, 35586, 53379, 2542, 8897 },
            { 22877, 80069, 96083, 144124, 6863, 24021 } };

    /** 物品名称 */
    public static final String[] itemNames = { "炊饼", "十三香", "草药", "乌龙茶",
            "大力丸", "断魂散", "断筋腐骨丸", "倚天剑", "屠龙刀", "九阳神功" };

    /**
     * Ten entries in the same order as itemNames and the rows of priceTable, so one item kind
     * indexes all three.
     */
    public static int[] itemIcons = { R.drawable.chuibing, R.drawable.shisanxiang,
        R.drawable.caoyao, R.drawable.wulong, R.drawable.daliwan,
        R.drawable.duanhunsan,R.drawable.fuguowan,
        R.drawable.yitian,R.drawable.tulongdao,R.drawable.jiuyin,};

    /**
     * Stored as pairs: off at 2k and on at 2k+1, which gives six buttons.
     */
    public static int[] buttonIcons = { R.drawable.xuanze_off,
            R.drawable.xuanze_on, R.drawable.guihuan_off, R.drawable.guihuan_on,
            R.drawable.goumaicangku_off, R.drawable.goumaicangku_on,
            R.drawable.jianghuchaguan_off, R.drawable.jianghuchaguan_on,
            R.drawable.chongchu_off, R.drawable.chongchu_on,
            R.drawable.fanhui_of, R.drawable.fanhui_on };

    /**
     * Pairs with the unselected image at 2k and the selected image at 2k+1, which gives six tabs.
     */
    public static final int[] tabIcons = { R.drawable.shichang_unselect, // 0
            R.drawable.shichang_select, //
            R.drawable.qianzhuang_unselect, //
            R.drawable.qianzhuang_select, //
            R.drawable.cangku_unselect, R.drawable.cangku_select,
            R.drawable.chaguan_unselect, R.drawable.chaguan_select, //
            R.drawable.resert_unselect, R.drawable.resert_select,
            R.drawable.exit_unselect, R.drawable.exit_select //
    };

    /**
     * Six x,y points in design coordinates.
     */
    public static final int[][] layoutPoints = { { 20, 21 }, // 0
            { 20, 92 }, // 1
            { 15, 170 }, // 2
            { 36, 242 }, // 3
            { 29, 322 }, // 4
            { 66, 379 } // 5
    };

    /**
     * Eight ids stored as an image then a text for each of four places.
     */
    public static int[] shopIcons = { R.drawable.guangmingding_img,
            R.drawable.guangmingding_text, //
            R.drawable.heimuya_img, //
            R.drawable.heimuya_text, //
            R.drawable.jingcheng_img, //
            R.drawable.jingcheng_text, //
            R.drawable.xiangyang_img, //
            R.drawable.xiangyang
    };
    /** 全局logo */
    public static Integer[] birdIcons = { R.drawable.luckybird, };

    /** 图标 */
    public static final int[] sideIcons = { R.drawable.caichan, // 0
            R.drawable.qianzhai, // 1
            R.drawable.health, // 2
            R.drawable.cangku, // 3
    };

    /**
     * Four starting values, one per sideIcons entry if they are read in parallel.
     */
    public static final int[] startStats = { 5000, 5000, 100, 100 };

    /** 描述文本 */
    public static final String[][] itemDescriptions = {
            // 涨Description
            { "炊饼为旅行、居家必备之物，价格猛涨。",
                    "有食神做代言，十三香价格疯涨。",
                    "江湖火拼，致使草药价格猛涨。",
                    "乌龙茶走俏，价格猛涨。",
                    "传说大力丸治疗风湿，价格猛涨。",
                    "传说断魂散是杀人越货必备良品。",
                    "断筋腐骨丸走俏江湖。",
                    "传说倚天剑珍贵无比，价格疯涨。",
                    "屠龙刀货真价实，价格上涨。",
                    "九阳神功乃无上神功，价格上涨。" },
            // 跌Description
            { "由于炊饼采用毒面粉事件曝光，无人问津。",
                    "十三香货物堆积，价格下跌。",
                    "江湖近来和平，草药无人问津。",
                    "产茶季节，乌龙茶价格猛降。",
                    "江湖骗子太多，大力丸价格猛降。",
                    "断魂散太过残忍，被朝廷禁止。",
                    "断筋腐骨丸价格猛降。",
                    "倚天剑大量生产，导致价格猛降。",
                    "屠龙刀无龙可屠，价格狂跌。",
                    "九阳神功大量出现市场中，无人问津。" } };

    /**
     * Three text colours given as RGB triples through Color.rgb.
     */
    public static final int colorNeutral = Color.rgb(230, 204, 152);
    public static final int colorUp = Color.rgb(255, 215, 78);
    public static final int colorDown = Color.rgb(255, 88, 60);
    /**
     * Unselected at 2p and selected at 2p+1 for place p. There are four places, matching
     * sceneSelectPoints.
     */
    public static final int[] sceneSelectIcons = { R.drawable.guangmingding_unselect, // 0
            R.drawable.guangmingding_select, // 1
            R.drawable.heimuya_unselect, // 2
            R.drawable.heimuya_select, // 3
            R.drawable.jingcheng_unselect, // 4
            R.drawable.jingcheng_select, // 5
            R.drawable.xiangyang_unselect, // 6
            R.drawable.xiangyang_select // 7
    };
    /**
     * Same layout as sceneSelectIcons: the off text at 2p and the on text at 2p+1.
     */
    public static final int[] sceneTextIcons = { R.drawable.guangmingding_text_off, // 0
            R.drawable.guangmingding_text_on, // 1
            R.drawable.heimuya_off, // 2
            R.drawable.heimuya_on, // 3
            R.drawable.jingcheng_text_off, // 4
            R.drawable.jingcheng_text_on, // 5
            R.drawable.xiangyang_off, // 6
            R.drawable.xiangyang_on // 7
    };

    /**
     * Where each place's sceneSelectIcons and sceneTextIcons pair is drawn, one point per place;
     * keep both arrays the same length.
     */
    public static final int[][] sceneSelectPoints = { 
    { 398, 108 }, // 0
        { 235, 105 }, // 1
        { 215, 216 }, // 2
        { 428, 226 }, }; // 3

    /**
     * Text positions for the four places, indexed by place like sceneSelectPoints.
     */
    public static final int[][] sceneTextPoints = { 
    { 468, 93 }, //0
        { 266, 95 }, //1
        { 216, 205 }, //2
        { 487, 206 }, }; //3

    /** 标题栏字符:钱庄，仓库，茶馆，充出，返回 */
    public static final int[] titleIcons = { R.drawable.title_qiankuan,
            R.drawable.title_cangku, R.drawable.title_hecha,
            R.drawable.title_chongchu, R.drawable.title_fanhui };
    /**
     * Three ids.
     */
    public static final int[] doIcons = { 
    R.drawable.qianzhuang_do, 
    R.drawable.cangku_do,
    R.drawable.chalou_do,};

    /**
     * Twenty-four ids in off/on pairs, off at 2k and on at 2k+1, which gives twelve buttons.
     */
    public static final int[] dialogButtons = { R.drawable.button_off, // 0
            R.drawable.button_on, // 1
            R.drawable.huanqian_off, // 2
            R.drawable.huanqian_on, // 3
            R.drawable.quxiao_off, // 4
            R.drawable.quxiao_on, // 5
            R.drawable.buy_off, // 6
            R.drawable.buy_on, // 7
            R.drawable.hecha_off, R.drawable.hecha_on,
            R.drawable.hui_off, R.drawable.hui_on,
            R.drawable.shangchuan_off,
            R.drawable.shangchuan_on,
            R.drawable.chongchujianghu_off,
            R.drawable.chongchujianghu_on,
            R.drawable.gameover_button_off,
            R.drawable.gameover_button_on,
            R.drawable.chongxinshuru_off,
            R.drawable.chongxinshuru_on,
            R.drawable.maichu_off,
            R.drawable.maichu_on,
            R.drawable.queding_off,
            R.drawable.queding_on };

    /**
     * Eight single images with no on/off pairing.
     */
    public static final int[] resultIcons = { R.drawable.qingshang,
            R.drawable.zhongshang,
            R.drawable.succ_zengsong, R.drawable.shibai_zengsong,
            R.drawable.jiefei, R.drawable.qitao, R.drawable.pianguang,
            R.drawable.zhidian };

    /** 菜单界面图片 */
    public static final int[] menuImages = { 
    R.drawable.menu_back,//
        R.drawable.menu_logo,//
        R.drawable.chuangdang_on,//
        R.drawable.chuangdang_off,//
        R.drawable.zhinan_on, //
        R.drawable.zhinan_off, //
        R.drawable.paihang_on, //
        R.drawable.paihang_off, //
        R.drawable.chongfanjianghu_on, //
        R.drawable.chongfanjianghu_off, //
        R.drawable.jianghushezhi,//
        R.drawable.jianghushezhi_off,//
        R.drawable.tuiyin_on,//
        R.drawable.tuiyin_off,//
    };

    /**
     * Three pieces stored as left, middle and right.
     */
    public static int[] wheelIcons = { R.drawable.zhou_left,
            R.drawable.zhou_mid,
            R.drawable.zhou_right
            };

    /**
     * Four frames in sequence.
     */
    public static final int[] spriteFrames = { R.drawable.s010001,
            R.drawable.s010002, R.drawable.s010003, R.drawable.s010004 };
    public static final int[] rankIcons = { R.drawable.paihang_1,
            R.drawable.paihang_2, R.drawable.paihang_3 };
    public static final int[] questFrames = { R.drawable.q010001,
            R.drawable.q010002, R.drawable.q010003 };
    public static final int[] questAltFrames = { R.drawable.qq010001,
            R.drawable.qq010002, R.drawable.qq010003 };
    public static final int[] heroIcons = { R.drawable.youxia01,
                                            R.drawable.youxia02,
            R.drawable.youxiastar };
    /**
     * Four x,y points.
     */
    public static int[][] spawnPoints = {
    { 233, 163 }, { 411, 183 }, { 449, 170 }, { 350, 263 }, };
    /** logo 与加载界面图片 */
    public static Integer[] logoIcons = { R.drawable.logo0, R.drawable.logo1,
            R.drawable.logo2, R.drawable.game_logo, R.drawable.line,
            R.drawable.lehe, R.drawable.loading_txt, R.drawable.point };

    /**
     * Six slots in two columns, x 194 and x 402, with rows at y 213, 273 and 333, 60 apart.
     */
    public static int[][] slotPoints = { { 194, 213 }, { 194, 273 },
            { 194, 333 }, { 402, 213 }, { 402, 273 }, { 402, 333 } };
    public static int[] mapIcons = { R.drawable.m010001, R.drawable.m010002,
            R.drawable.m010003, R.drawable.m010004, R.drawable.m010005 };
    /** 字母表，分三行 */
    public static final String[][] letterKeys = {
            { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j" }, // 0
            { "k", "l", "m", "n", "o", "p", "q", "r", "s", "t" }, // 1
            { "u", "v", "w", "x", "y", "z" }, // 2
    };
    // 音效资源
    public static final int[] soundRes = { R.raw.game_buff, // 0增益音
            R.raw.game_buy, // 购买音
            R.raw.game_call, // 呼叫音
            R.raw.game_change_market, // 市场转换音
            R.raw.game_debuff, // 减益音
            R.raw.game_move, // 移动音
            R.raw.game_sell, // 出售音
            R.raw.game_tea // 喝茶音
    };

    // 游戏设置界面里面的图片
    public static final int[] settingIcons = { R.drawable.setting_back,
            R.drawable.game_music, R.drawable.back_music,
            R.drawable.setting_fanhui_on, R.drawable.setting_fanhui_off,
            R.drawable.on, R.drawable.off, R.drawable.anjiu_on,
            R.drawable.anniu_off, R.drawable.huadongkuang };

}

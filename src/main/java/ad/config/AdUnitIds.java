/*
 * Compile-time ad configuration: string keys, small integer codes, twenty-six slot id strings, and
 * three nullable override ids. Each is an interface constant, so it is public, static and final.
 * Any code can read it through AdUnitIds without an instance. The override ids are used only when
 * non-empty. Otherwise the providers fall back to server config and then to the model's id.
 */
package ad.config;

/*
 * 广告位id
 */
public interface AdUnitIds {

    /**
     * Interface fields are implicitly public static final. Of the override ids below,
     * TT_REWARD_VIDEO_ID is read by TtRewardVideoProvider and GDT_REWARD_VIDEO_ID by
     * GdtRewardVideoProvider; null or empty means no override.
     */
    String AD_KEY_A = "YOUR_AD_KEY_A";

    String AD_KEY_B = "YOUR_AD_KEY_B";

    /**
     * 非空时覆盖优量汇插屏广告的广告位id
     */
    String GDT_INTERSTITIAL_ID = null;
    /**
     * 非空时覆盖头条激励视频的广告位id
     */
    String TT_REWARD_VIDEO_ID = null;
    /**
     * 非空时覆盖优量汇激励视频的广告位id
     */
    String GDT_REWARD_VIDEO_ID = null;

    /**
     * AD_KEY_G and AD_KEY_H both equal 1, so they compare equal and cannot both be case labels in
     * one switch.
     */
    int AD_KEY_F = 0;

    int AD_KEY_G = 1;

    int AD_KEY_H = 1;

    int AD_KEY_I = 2;

    int AD_KEY_J = 3;

    int AD_KEY_K = 4;

    int AD_KEY_L = 5;

    int AD_KEY_M = 11;

    int AD_KEY_N = 12;

    /**
     * Slot ids AD_SLOT_A through AD_SLOT_Z, one string constant each.
     */
    String AD_SLOT_A = "YOUR_AD_SLOT_A";

    String AD_SLOT_B = "YOUR_AD_SLOT_B";

    String AD_SLOT_C = "YOUR_AD_SLOT_C";

    String AD_SLOT_D = "YOUR_AD_SLOT_D";

    String AD_SLOT_E = "YOUR_AD_SLOT_E";

    String AD_SLOT_F = "YOUR_AD_SLOT_F";

    String AD_SLOT_G = "YOUR_AD_SLOT_G";

    String AD_SLOT_H = "YOUR_AD_SLOT_H";

    String AD_SLOT_I = "YOUR_AD_SLOT_I";

    String AD_SLOT_J = "YOUR_AD_SLOT_J";

    String AD_SLOT_K = "YOUR_AD_SLOT_K";

    String AD_SLOT_L = "YOUR_AD_SLOT_L";

    String AD_SLOT_M = "YOUR_AD_SLOT_M";

    String AD_SLOT_N = "YOUR_AD_SLOT_N";

    String AD_SLOT_O = "YOUR_AD_SLOT_O";

    String AD_SLOT_P = "YOUR_AD_SLOT_P";

    String AD_SLOT_Q = "YOUR_AD_SLOT_Q";

    String AD_SLOT_R = "YOUR_AD_SLOT_R";

    String AD_SLOT_S = "YOUR_AD_SLOT_S";

    String AD_SLOT_T = "YOUR_AD_SLOT_T";

    String AD_SLOT_U = "YOUR_AD_SLOT_U";

    String AD_SLOT_V = "YOUR_AD_SLOT_V";

    String AD_SLOT_W = "YOUR_AD_SLOT_W";

    String AD_SLOT_X = "YOUR_AD_SLOT_X";

    String AD_SLOT_Y = "YOUR_AD_SLOT_Y";

    String AD_SLOT_Z = "YOUR_AD_SLOT_Z";

}

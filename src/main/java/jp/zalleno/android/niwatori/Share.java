/*
 * Holds the speed tuning for the game: three fixed tiers, each pairing a horizontal base speed
 * with a negative maximum fall speed, and public mutable current values that start on the first
 * tier. Every value is computed through MainActivity's scaling when the class first loads.
 * SPEED_MAX is summed once at that point from the starting BASE_SPEED_X, so switching tier later
 * leaves it unchanged unless it is reassigned as well.
 */
package jp.zalleno.android.niwatori;

/**
 * 共有する調整値.<br/>
 * Values are per frame, in design units scaled to the window, so the lower frame-rate tiers move
 * further each frame. The splash and loading scenes pick a tier from the measured frame rate.
 */
public class Share {

	// 50fps以上
	public static final float BASE_SPEED_X_50 = MainActivity.scaledX(4.0f);
	public static final float FALL_VELOCITYMAX_50 = MainActivity.scaledY(-24.0f);
	// 40fps台
	public static final float BASE_SPEED_X_40 = MainActivity.scaledX(5.5f);
	public static final float FALL_VELOCITYMAX_40 = MainActivity.scaledY(-30.0f);
	// 40fps未満
	public static final float BASE_SPEED_X_30 = MainActivity.scaledX(8.0f);
	public static final float FALL_VELOCITYMAX_30 = MainActivity.scaledY(-36.0f);

	/** 横方向の基本速度 */
	public static float BASE_SPEED_X = BASE_SPEED_X_50;
	/** 最大落下速度(負の値). 符号を反転したものがジャンプの初速 */
	public static float FALL_VELOCITYMAX = FALL_VELOCITYMAX_50;
	/** 1フレームごとの落下加速度 */
	public static float FALL_DEC_VALUE = MainActivity.scaledY(1.5f);
	/** 横方向の最大速度 */
	public static float SPEED_MAX = BASE_SPEED_X + MainActivity.scaledX(4.0f);
}

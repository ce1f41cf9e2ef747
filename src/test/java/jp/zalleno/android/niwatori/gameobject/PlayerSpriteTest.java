/*
 * Checks a bare PlayerSprite, outside any game scene, by calling it directly and reading back its
 * jump state, vertical speed and stamina after each step.
 */
package jp.zalleno.android.niwatori.gameobject;

import static org.junit.Assert.assertEquals;

import org.cocos2d.types.CGPoint;
import org.junit.Test;

import jp.zalleno.android.niwatori.GameTest;
import jp.zalleno.android.niwatori.MainActivity;
import jp.zalleno.android.niwatori.Share;
import jp.zalleno.android.niwatori.scene.TitleSceneTest;

public class PlayerSpriteTest extends GameTest {
	@Test
	public void jumpsGoFromLandingToJumpToHighJumpAndNoFurtherUnlessSpecial() {
		TitleSceneTest.title();
		PlayerSprite chicken = new PlayerSprite();
		chicken.jump();
		assertEquals(PlayerSprite.JUMP_STATUS_JUMP, chicken.jumpState());
		assertEquals(-Share.FALL_VELOCITYMAX, chicken.playerSpeed().y, 0);
		chicken.jump();
		assertEquals(PlayerSprite.JUMP_STATUS_HIGHJUMP, chicken.jumpState());
		// Speed 1 is a marker: a jump in the high-jump state that changed the speed would
		// overwrite it.
		chicken.setPlayerSpeedY(1);
		chicken.jump();
		assertEquals(1, chicken.playerSpeed().y, 0);
		chicken.specialJump();
		assertEquals(PlayerSprite.JUMP_STATUS_SPECIALJUMP, chicken.jumpState());
		// Besides the 625 the special jump takes, the earlier jumps together cost 2.
		assertEquals(PlayerSprite.STAMINA_MAX - 2 - 625, chicken.playerStamina(), 0);
		chicken.setPlayerSpeedY(1);
		chicken.specialJump();
		chicken.jump();
		assertEquals(1, chicken.playerSpeed().y, 0);

		// Out of stamina: a jump from the ground is weaker, and none follows in the air.
		PlayerSprite tired = new PlayerSprite();
		tired.staminaPlus(-PlayerSprite.STAMINA_MAX);
		tired.jump();
		assertEquals(-Share.FALL_VELOCITYMAX - MainActivity.scaledY(0.3f), tired.playerSpeed().y, 1e-5);
		// One point of stamina does not buy the air jump either, so the state stays JUMP.
		tired.staminaPlus(1);
		tired.jump();
		assertEquals(PlayerSprite.JUMP_STATUS_JUMP, tired.jumpState());
		tired.setJumpFlag(PlayerSprite.JUMP_STATUS_LANDING);
		tired.staminaPlus(624);
		tired.specialJump();
		assertEquals(PlayerSprite.JUMP_STATUS_LANDING, tired.jumpState());

		PlayerSprite walker = new PlayerSprite();
		// Falling from the ground enters the same JUMP state a jump does, and a second fall leaves
		// it there.
		walker.fall();
		assertEquals(PlayerSprite.JUMP_STATUS_JUMP, walker.jumpState());
		walker.fall();
		assertEquals(PlayerSprite.JUMP_STATUS_JUMP, walker.jumpState());
	}

	@Test
	public void staminaDrainsOnEachUpdateStaysAtZeroAndIsCappedAtItsMaximum() {
		TitleSceneTest.title();
		PlayerSprite chicken = new PlayerSprite();
		chicken.update(1 / 60f, CGPoint.zero());
		assertEquals(PlayerSprite.STAMINA_MAX - 1, chicken.playerStamina(), 0);
		// Adding 500 to STAMINA_MAX − 1 stops at STAMINA_MAX.
		chicken.staminaPlus(500);
		assertEquals(PlayerSprite.STAMINA_MAX, chicken.playerStamina(), 0);
		chicken.staminaPlus(-PlayerSprite.STAMINA_MAX + 1);
		// From 1, the first update reaches 0 and the second leaves it at 0 instead of going below.
		chicken.update(1 / 60f, CGPoint.zero());
		chicken.update(1 / 60f, CGPoint.zero());
		assertEquals(0, chicken.playerStamina(), 0);
	}
}

/*
 * Plays the game's sounds through static state that all callers share. pool() loads seventeen
 * effect resources into one SoundPool and maps each resource id to its sample id. effect() looks a
 * resource id up in that map and plays it only when the music stream volume is above zero, so
 * pool() must run first and MainActivity.getContext() must already be set. Background music goes
 * through bgm(), which starts a MediaPlayer from the beginning. stopBgm() stops any player that is
 * playing, whether it is held here or by the three scenes.
 */
package jp.zalleno.android.niwatori;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

import jp.zalleno.android.niwatori.scene.GameMainScene;
import jp.zalleno.android.niwatori.scene.GameOverScene;
import jp.zalleno.android.niwatori.scene.TitleScene;

public class CKSoundPool {

	private static AudioManager mAudioManager;
	private static SoundPool _pool;
	private static HashMap<Integer, Integer> _ids;
	private static MediaPlayer _bgmOpening;
	private static MediaPlayer _bgmEnding;
	private static MediaPlayer _bgmPlay;
	private static ArrayList<Integer> _resoucesEffect;
	
	public static void pool()
	{
        // The capacity of 17 matches the number of resources added below; adding another one only
        // makes the list grow.
        _resoucesEffect = new ArrayList<Integer>(17);
        
        _resoucesEffect.add(R.raw.button);
        _resoucesEffect.add(R.raw.buttonback);
        _resoucesEffect.add(R.raw.cardboard_1);
        _resoucesEffect.add(R.raw.cat);
        _resoucesEffect.add(R.raw.child_1);
        _resoucesEffect.add(R.raw.dog_1);
        _resoucesEffect.add(R.raw.fall_1);
        _resoucesEffect.add(R.raw.falldobon_2);
        _resoucesEffect.add(R.raw.gameover_range);
        _resoucesEffect.add(R.raw.gameoverlaugh_2);                        

        _resoucesEffect.add(R.raw.hijump);
        _resoucesEffect.add(R.raw.item_1);
        _resoucesEffect.add(R.raw.itembad_1);
        _resoucesEffect.add(R.raw.jump_2);
        _resoucesEffect.add(R.raw.jump_2_1);                
        _resoucesEffect.add(R.raw.loading);
        _resoucesEffect.add(R.raw.speedup_1);
        
		_ids = new HashMap<Integer, Integer>(_resoucesEffect.size());
		// The pool allows as many simultaneous streams as there are effects and plays them on the
		// music stream; the third argument is the sample-rate conversion quality, set to 0.
		_pool = new SoundPool(_resoucesEffect.size(), AudioManager.STREAM_MUSIC, 0);
	    for(int i = 0, length = _resoucesEffect.size() ; i < length ; i++)
	    {
	    	// The key is the R.raw id that callers pass to effect(). The value is the sample id
	    	// that load() returns at priority 1. Loading is asynchronous, so an effect played
	    	// straight after pool() may not be ready yet.
	    	_ids.put(_resoucesEffect.get(i), _pool.load(MainActivity.getContext(), _resoucesEffect.get(i), 1));
	    }		
	}
	
	public static MediaPlayer bgmOpening(boolean looping)
	{
		return CKSoundPool.bgm(R.raw.bgm_opening, looping);
	}	 
	
	public static MediaPlayer bgmEnding(boolean looping)
	{
		return CKSoundPool.bgm(R.raw.bgm_end, looping);
	}	
	
	public static MediaPlayer bgmPlay(boolean looping)
	{
		return CKSoundPool.bgm(R.raw.bgm_play, looping);
	}	
	
	 /**
	  * Uses a player held here for a known id if one exists, otherwise creates one. If the
	  * resource lookup throws or no player can be made, null is returned and nothing plays.
	  */
	 public static MediaPlayer bgm(int id, boolean looping)
	 {
		 MediaPlayer mp = null;
		 switch (id) {
			case R.raw.bgm_end:
				mp = _bgmEnding;
				break;
			case R.raw.bgm_opening:
				mp = _bgmOpening;
				break;
			case R.raw.bgm_play:
				mp = _bgmPlay;
				break;
			default:
				break;
		}
		
		if(mp == null)
		{
			try {
				mp = MediaPlayer.create(MainActivity.getContext(), id);		
				if(mp == null) return mp;
			} catch (Resources.NotFoundException e) {			
				return mp;	
			}
		}
		
		// Rewinding before start makes a player play from its beginning instead of resuming where
		// it stopped.
		mp.seekTo(0);
		mp.setLooping(looping);
		mp.start();	
		return mp;	
	 }
	 	 
	 public static void effect(int id) 
	 {
		 if(mAudioManager == null)
		 {
			 mAudioManager = (AudioManager) MainActivity.getContext().getSystemService(Context.AUDIO_SERVICE);
		 }

		 // Effects play on the music stream, so they are skipped entirely while that stream's
		 // volume is zero.
		 int vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		 
		 if(vol > 0)
		 {
			 // Unboxing the map value throws NullPointerException for an id that pool() did not
			 // register.
			 int streamId = _ids.get(id);
			 // The arguments are: left and right volume 1, priority 1, loop 0 (play once) and rate
			 // 1 (normal speed).
			 if(_pool != null) _pool.play(streamId, 1, 1, 1, 0, 1);			 
		 }
	 }
	 
	 public static void release()
	 {
		 if(_pool != null) _pool.release();		 
	 }
	 
	 public static void stopBgm()
	 {
		 if(_bgmOpening != null && _bgmOpening.isPlaying()) _bgmOpening.stop();
		 if(_bgmEnding != null && _bgmEnding.isPlaying()) _bgmEnding.stop();
		 if(_bgmPlay != null && _bgmPlay.isPlaying()) _bgmPlay.stop();
		 
		 // Players owned by the scenes are stopped here too, each only if it is non-null and
		 // currently playing.
		 if(TitleScene._bgm != null && TitleScene._bgm.isPlaying()) TitleScene._bgm.stop();
		 if(GameMainScene._bgm != null && GameMainScene._bgm.isPlaying()) GameMainScene._bgm.stop();
		 if(GameOverScene._bgm != null && GameOverScene._bgm.isPlaying()) GameOverScene._bgm.stop();
		 
	 }	 
}
